/*
 * Holds one ShareItem. setItem shows its title, description and link and keeps the item for the
 * send button, which closes the dialog and builds a plain-text ACTION_SEND intent from it.
 */
package com.dorronor.waimai.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.branora.waimai.R;
import com.dorronor.waimai.model.ShareItem;

/**
 * The share sheet: shows what is shared (title, description, link) and hands it to the apps that
 * can send text (the system's share chooser).
 */
public class ShareDialog extends Dialog {
    private final Activity activity;
    /**
     * Null until setItem is called; sending without an item does nothing.
     */
    private ShareItem item;

    public ShareDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        setContentView(R.layout.dialog_share_layout);
        findViewById(R.id.tv_share_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_share_send).setOnClickListener(v -> {
            dismiss();
            share();
        });
    }

    public ShareDialog setItem(ShareItem item) {
        this.item = item;
        ((TextView) findViewById(R.id.tv_share_title)).setText(item.getTitle());
        ((TextView) findViewById(R.id.tv_share_desc)).setText(item.getDescription());
        ((TextView) findViewById(R.id.tv_share_url)).setText(item.getUrl());
        return this;
    }

    /**
     * The text is the description and a newline, then the link, with empty parts left out.
     * Example: description D and link U give D, a newline, then U; a link alone gives just U.
     */
    private void share() {
        if (item == null) {
            return;
        }
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(item.getDescription())) {
            text.append(item.getDescription()).append('\n');
        }
        if (!TextUtils.isEmpty(item.getUrl())) {
            text.append(item.getUrl());
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        // The title serves as both the subject extra and the chooser's heading.
        send.putExtra(Intent.EXTRA_SUBJECT, item.getTitle());
        send.putExtra(Intent.EXTRA_TEXT, text.toString());
        activity.startActivity(Intent.createChooser(send, item.getTitle()));
    }
}
