/*
 * Hosts the app's tabbed main screen and loads its remote settings when it opens. Its onCreate
 * sets the language, then posts four requests: WeChat and Stripe keys, tab layout, start-up ads
 * and payment options. Their results go into static Api fields, MyApplication fields and Hawk
 * storage. The app-info response builds the bottom bar and shows the first tab. Later bottom-bar
 * clicks go through switchFragment, which hides the current fragment, shows the chosen one and
 * sends the user to login before any order-list tab.
 */
package com.dorronor.waimai.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.dorronor.common.fragment.CommonOrderListFragment;
import com.dorronor.common.model.AdvBean;
import com.dorronor.common.model.Data_Get_WeChat;
import com.dorronor.common.model.Response_Get_WeChat;
import com.dorronor.common.utils.Api;
import com.dorronor.common.utils.Auth;
import com.dorronor.common.utils.BaseResponse;
import com.dorronor.common.utils.HttpUtils;
import com.dorronor.common.utils.OnRequestSuccessCallback;
import com.dorronor.common.utils.Utils;
import com.dorronor.waimai.MyApplication;
import com.dorronor.waimai.R;
import com.dorronor.waimai.home.fragment.NewHomeFragment;
import com.dorronor.waimai.home.widget.AppBottomBar;
import com.dorronor.waimai.model.AppFooterBean;
import com.dorronor.waimai.model.PayConfigBean;
import com.dorronor.waimai.utils.AppLanguageUtil;
import com.dorronor.waimai.utils.GsonConvertForRx;
import com.orhanobut.hawk.Hawk;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import it.nexi.xpay.Utils.EnvironmentUtils;

import java.util.ArrayList;
import java.util.List;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public class MainActivity extends AppCompatActivity implements AppBottomBar.OnItemClickListener {

    /**
     * Request code that onActivityResult matches to refresh the home tab after a login screen
     * returns.
     */
    public static final int REQUEST_LOGIN = 256;
    public static final String TAG = "MainActivity";

    @BindView(R.id.appbar_bottom)
    AppBottomBar mBottomBar;

    @BindView(R.id.fl_placeholder)
    FrameLayout flPlaceholder;

    /**
     * The fragment now shown in fl_container, kept so the next switch knows which fragment to
     * hide.
     */
    private Fragment mCurrentFragment;

    private Fragment mHomeFragment;
    /**
     * Tab fragments, indexed by bottom-bar position; empty until the app-info response arrives.
     */
    private List<Fragment> mFragments;
    private CompositeDisposable compositeDisposable;
    private FragmentManager mFragmentManager;
    private Gson gson = new Gson();

    @Override
    protected void attachBaseContext(Context newBase) {
        // Api.LANG must be set before the localized base context is built, and attachBaseContext
        // runs before onCreate.
        checkLanguage();
        super.attachBaseContext(AppLanguageUtil.attachBaseContext(newBase, Api.LANG));
        Log.d(TAG, "attachBaseContext: MainActivity == " + Api.LANG);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        checkLanguage();
        getWechat();
        // Binding must follow setContentView so the bound views exist.
        ButterKnife.bind(this);
        // The disposable and fragment manager are created, and the listener set, before initApp,
        // because its subscription is added to compositeDisposable and its callback uses both
        // fields.
        compositeDisposable = new CompositeDisposable();
        mFragmentManager = getSupportFragmentManager();
        mBottomBar.setListener(this);
        mFragments = new ArrayList<>();
        initApp();
        initAd();
        initPaymentConfig();
        Log.d(TAG, "onCreate: 包名获取测试 .. " + this.getPackageName());
        Log.d(TAG, "initJpush: ==" + JPushInterface.getRegistrationID(this));
    }

    /**
     * 配置支付配置靠谱的数据
     */
    private void initPaymentConfig() {
        // Reads the enabled payment methods and copies each one's description and fee into static
        // Api fields for the payment screens.
        HttpUtils.postUrl(this, "client/app/payment_list", "", false, new OnRequestSuccessCallback() {
            @Override
            public void onBeforeAnimate() {

            }

            @Override
            public void onSuccess(String url, String json) {
                Log.d(TAG, "onSuccess: 初始化支付配置...");
                PayConfigBean payConfigBean = gson.fromJson(json, PayConfigBean.class);
                if (payConfigBean != null) {
                    List<PayConfigBean.DataBean.PaymentItemsBean> items = payConfigBean.getData().getItems();
                    if (items != null && items.size() > 0) {
                        // Entries are matched on their payment name, so a later entry with the
                        // same name overwrites an earlier one.
                        for (int i = 0; i < items.size(); i++) {
                            PayConfigBean.DataBean.PaymentItemsBean mItem = items.get(i);
                            if (mItem.getPayment().equals("paypal")) {
                                Api.paypalDesc = mItem.getDesc();
                                Api.paypalFee = mItem.getFee();
                            }
                            if (mItem.getPayment().equals("stripe")) {

                                Api.stripeDesc = mItem.getDesc();
                                Api.stripeFee = mItem.getFee();
                            }
                            if (mItem.getPayment().equals("checkout")) {

                                Api.checkoutDesc = mItem.getDesc();
                                Api.checkoutFee = mItem.getFee();
                            }
                            if (mItem.getPayment().equals("xpay")) {

                                // For xpay, an empty description becomes "" and an empty fee "0".
                                // is_test "1" selects the TEST environment and any other value
                                // PROD. The alias, mac and group code become the gateway
                                // credentials.
                                Api.xpayDesc = TextUtils.isEmpty(mItem.getDesc()) ? "" : mItem.getDesc();
                                Api.xpayFee = TextUtils.isEmpty(mItem.getFee()) ? "0" : mItem.getFee();
                                Api.xpayFee = TextUtils.isEmpty(mItem.getFee()) ? "0" : mItem.getFee();
                                Api.ENVIRONMENT = mItem.getIs_test().equals("1") ? EnvironmentUtils.Environment.TEST : EnvironmentUtils.Environment.PROD;
                                Api.ALIAS = mItem.getAlias();
                                Api.SECRET_KEY = mItem.getMac();
                                Api.GROUP_CODE = mItem.getGroup_code();
                            }
                        }
                        // The raw JSON is cached only when at least one item came back; an empty
                        // or null list removes any earlier cache instead.
                        Hawk.put(Api.KEY_PAYMENT_CONFIG, json);


                    } else {
                        Hawk.delete(Api.KEY_PAYMENT_CONFIG);
                    }


                }

            }

            @Override
            public void onErrorAnimate() {

            }
        });
    }

    /**
     * Any stored choice other than 1 gives Chinese. With no value saved, the default 2 also gives
     * "cn".
     */
    private void checkLanguage() {
        int mySelectLanguage = Hawk.get("my_select_language", 2);
        if (mySelectLanguage == 1) {
            //系统语言是英文
            Api.LANG = "en";
            Log.d(TAG, "onCreate: 系统语言为英文...");
        } else {
            Api.LANG = "cn";
            Log.d(TAG, "onCreate: 系统语言为中文...");
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: mainactivity 被显示了...");
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Shows the home tab and clears the bottom bar's selection state.
     */
    public void selectHomePage() {
        switchFragment(mCurrentFragment, mHomeFragment);
        mBottomBar.reset();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String action = intent.getAction();
        // An intent carrying this action brings the user back to the home tab without starting a
        // new activity.
        if ("com.android.app.home".equals(action)) {
            selectHomePage();
        }
    }

    private void initApp() {
        // The response is handled on the main thread and rebuilds the bottom bar and the fragment
        // list. mFragmentManager and mBottomBar must therefore be ready before initApp() is called
        // in onCreate. The subscription is disposed with the activity in onDestroy.
        compositeDisposable.add(HttpUtils.postWithObserver("client/app/info", "")
                .map(new GsonConvertForRx<BaseResponse<AppFooterBean>>() {
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // Only the first config entry drives the bottom bar; with an empty list the
                    // bar keeps whatever items it already has.
                    List<AppFooterBean.ConfigBean> config = response.data.getConfig();
                    // A failure while reading the old-order fields is only printed, so the tab
                    // setup below still runs.
                    try {
                        Api.oldOrderLabel = response.data.oldorder_label;
                        Api.oldOrderLink = response.data.oldorder_link;
                        Log.d(TAG, "initApp: 老站的订单列表地址 == " + Api.oldOrderLabel + " -- " + Api.oldOrderLink);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (config.size() > 0) {
                        AppFooterBean.ConfigBean configBean = config.get(0);
                        mBottomBar.setItemList(configBean);
                    }

                    // The fragment list comes from the bar, so list positions match the positions
                    // passed to onClick.
                    mFragments = mBottomBar.getFragments();
                    mHomeFragment = mFragments.get(0);

                    // The home fragment is added without hiding anything, since nothing is shown
                    // yet. Later switches hide it through mCurrentFragment.
                    mFragmentManager.beginTransaction()
                            .add(R.id.fl_container, mHomeFragment)
                            .commitAllowingStateLoss();
                    mCurrentFragment = mHomeFragment;
                    // The errand order link is kept in Hawk under "runOrderLink" for other screens
                    // to read.
                    Hawk.put("runOrderLink", response.data.paotui_order_link);
                }, throwable -> {
                    throwable.printStackTrace();
                    Log.e("error", "" + throwable.getMessage());
                }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        compositeDisposable.dispose();
    }

    /**
     * 获取wechat的配置并且存入本地
     */
    public void getWechat() {
        HttpUtils.postUrl(this, "client/data/get_wechat", null, false, new OnRequestSuccessCallback() {
            @Override
            public void onBeforeAnimate() {

            }

            @Override
            public void onSuccess(String url, String responseText) {
                try {

                    // Values are copied only when error is "0". Any exception is caught and
                    // ignored, leaving the earlier values in place.
                    Response_Get_WeChat response = new Gson().fromJson(responseText, Response_Get_WeChat.class);
                    if (response.error.equals("0")) {
                        Data_Get_WeChat data = response.data;
                        MyApplication.WX_APP_ID = data.data.app_appid;
                        MyApplication.WX_APP_APPSECRET = data.data.app_appsecret;
                        // The friend-pay flag goes to Hawk and stripe_secret becomes
                        // Api.publishableKey.
                        Hawk.put("wxFriend", data.data.wx_friendpay);
                        Api.publishableKey = response.data.data.stripe_secret;
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onErrorAnimate() {

            }
        });
    }

    private void initAd() {
        // Fetches the start-up ad items and stores them under "advkey".
        HttpUtils.postWithObserver("client/adv/start", "")
                .map(new GsonConvertForRx<BaseResponse<AdvBean>>() {
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<AdvBean>>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        // Requests without limit, so every emitted response reaches onNext.
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(BaseResponse<AdvBean> response) {
                        Hawk.put("advkey", response.getData().items);

                    }

                    @Override
                    public void onError(Throwable t) {
                        t.printStackTrace();
                        Log.e("onError", "printStackTrace:" + t.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        Log.e("initAd", "successful");
                    }
                });
    }


    /**
     * Returning false tells the bar the tab did not change.
     */
    @Override
    public boolean onClick(View itemView, int position, AppFooterBean.ConfigBean.ContentBean tab) {
        // 切换Fragment
        boolean result = switchFragment(mCurrentFragment, mFragments.get(position));

        // switchFragment因为某些原因返回了false，则AppBottomBar还原点击前的选择状态
        if (!result) {
            // Restores the bar's earlier selection, for example when a login is needed or the same
            // tab was tapped.
            mBottomBar.restoreStated();
        }

        return result;
    }

    /**
     * Switch fragment
     */
    private boolean switchFragment(Fragment fromFragment, Fragment toFragment) {
        Log.e("switchFragment", "fragment");
        // 订单列表Fragment需要登录
        if (toFragment instanceof CommonOrderListFragment) {
            if (!Auth.hasLogin()) {
                startActivity(Utils.getLoginIntent(MainActivity.this));
                return false;
            }

            // Selecting the order list while it is already shown still returns true, unlike the
            // branch below.
            if (fromFragment != toFragment) {
                FragmentTransaction transaction = getSupportFragmentManager()
                        .beginTransaction();

                // A fragment is added on first use and only shown after that, so each tab keeps
                // its state while hidden.
                if (!toFragment.isAdded()) {
                    transaction.add(R.id.fl_container, toFragment);
                } else {
                    transaction.show(toFragment);
                }
                if (fromFragment != null) {
                    transaction.hide(fromFragment);
                }
                transaction.commit();
                mCurrentFragment = toFragment;
            }
            return true;
        } else {
            // Tapping the tab already shown returns false. A null target commits an empty
            // transaction, clears mCurrentFragment and returns true.
            if (fromFragment != toFragment) {
                FragmentTransaction transaction = getSupportFragmentManager()
                        .beginTransaction();
                if (toFragment != null) {
                    if (!toFragment.isAdded()) {
                        transaction.add(R.id.fl_container, toFragment);
                    } else {
                        transaction.show(toFragment);
                    }
                    if (fromFragment != null) {
                        transaction.hide(fromFragment);
                    }
                }
                transaction.commit();
                mCurrentFragment = toFragment;
                return true;
            }
            return false;
        }
    }

    /**
     * Because super is not called, the fragment manager's state is not written to the bundle.
     * After recreation, only the fragments that initApp adds exist.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 不保存Fragment状态
    }

    @Override
    public void onBackPressed() {
        // Back sends the user to the launcher instead of finishing, so this activity stays alive
        // in its task.
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(home);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Depends on initApp having filled mFragments with a NewHomeFragment at index 0.
            case REQUEST_LOGIN:
                Log.d(TAG, "onActivityResult:登录回调方法mainactivity...");
                ((NewHomeFragment) mFragments.get(0)).refreshData();
                break;
            case 10010:
                //uni-app
                if (!TextUtils.isEmpty(Api.TOKEN)) {
                    Log.d(TAG, "onActivityResult: 设置uni回传的apptoken...");
                }
                break;
        }
    }

    public void initialSuccessful() {
        flPlaceholder.setVisibility(View.GONE);
    }
}
