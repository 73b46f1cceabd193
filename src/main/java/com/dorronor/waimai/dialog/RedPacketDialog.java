/*
 * Builds one text line per item of the given HongBao and lists the lines in an AlertDialog with a
 * single closing button. The lines are computed each time show is called.
 */
package com.dorronor.waimai.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.dorronor.common.model.HongbaoData;
import com.dorronor.common.utils.Api;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the red packets the server offers on the home page: one line a packet with its amount,
 * title and minimum order.
 */
public class RedPacketDialog {

    private final Context context;
    private final HongbaoData.HongBao hongBao;

    public RedPacketDialog(Context context, HongbaoData.HongBao hongBao) {
        this.context = context;
        this.hongBao = hongBao;
    }

    public void show() {
        List<String> lines = new ArrayList<>();
        // A null HongBao or item list gives no lines, so the dialog shows only its title and
        // button.
        if (hongBao != null && hongBao.items != null) {
            for (HongbaoData.ItemsBean item : hongBao.items) {
                String line = Api.CURRENCY_MARK + item.amount + "  " + (item.title == null ? "" : item.title);
                // The minimum-order part is added only when min_amount is set and not empty; a
                // null title becomes an empty string.
                if (item.min_amount != null && !item.min_amount.isEmpty()) {
                    line += "  (满" + Api.CURRENCY_MARK + item.min_amount + "可用)";
                }
                lines.add(line);
            }
        }
        // Falls back to a fixed title when the HongBao or its title is null or empty.
        String title = hongBao != null && hongBao.title != null && !hongBao.title.isEmpty() ? hongBao.title : "红包";
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(lines.toArray(new String[0]), null)
                .setPositiveButton("知道了", (d, which) -> d.dismiss())
                .show();
    }
}
