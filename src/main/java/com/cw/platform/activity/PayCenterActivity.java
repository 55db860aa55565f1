/*
 * Runs a top-up screen: the user picks a payment channel and a cash amount, may add vouchers, and
 * submits. The intent's requested total lands in AppConfig.payAmount; chargeAmount holds the cash
 * part and voucherAmount the voucher part, and each change rebuilds the rate, bill and coin texts
 * from these two and exchangeRate. Submitting either pays fully by vouchers in payByBalance or
 * creates an order and hands it to a channel-specific flow in payOnline, whose outcome arrives
 * through listener callbacks or onActivityResult. Channels load before saved state is restored,
 * and the amount watcher attaches only in onResume.
 */
package com.cw.platform.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.mibetia.wxpay.EWanWepay;
import cn.mibetia.wxpay.EWanWepayInfo;
import cn.mibetia.wxpay.EWanWepayListener;

import com.cw.platform.adapter.PayChannelAdapter;
import com.cw.platform.base.ActivityHelper;
import com.cw.platform.base.BaseActivity;
import com.cw.platform.dialog.VoucherDialogs;
import com.cw.platform.callback.ResponseCallback;
import com.cw.platform.util.AppConfig;
import com.cw.platform.util.ClickUtil;
import com.cw.platform.util.DisplayUtils;
import com.cw.platform.util.ErrorCodes;
import com.cw.platform.util.Logger;
import com.cw.platform.util.ResourceIds;
import com.cw.platform.util.StringUtils;
import com.cw.platform.widget.TitleBar;
import com.cw.platform.logic.PayLogic;
import com.cw.platform.logic.UserSession;
import com.cw.platform.model.BaseResponse;
import com.cw.platform.model.EcoinPayResponse;
import com.cw.platform.model.PayChannel;
import com.cw.platform.model.PayMethodType;
import com.cw.platform.model.PayOrderResponse;
import com.cw.platform.model.PayType;
import com.cw.platform.model.ResponseLogin;
import com.cw.platform.model.Voucher;
import com.cw.platform.model.VoucherListResponse;
import com.cw.platform.open.CwErrorCode;
import com.cw.platform.open.CwPlatform;
import com.unionpay.UPPayAssistEx;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付中心 说明：提供充值入口。
 *
 * @see BaseActivity
 */
public class PayCenterActivity extends BaseActivity
        implements View.OnClickListener {
    /**
     * 充值金额
     */
    public static final String CHARGE_KEY = "charge";
    /**
     * 请求代码
     */
    private static final int PAY_REQUEST_CODE = 666;
    /**
     * 自定义字段key.
     */
    public static final String CUSTOM_INFO_KEY = "custom_info";
    /**
     * 充值服Id.
     */
    public static final String SERVER_ID_KEY = "server_id";
    /**
     * 日志标识
     */
    protected static final String TAG = PayCenterActivity.class.getSimpleName();
    /**
     * 保存的支付类型key
     */
    private static String SAVE_PAY_TYPE_KEY = "save_pay_type";
    /**
     * 保存的充值key
     */
    private static String SAVE_PAY_BILL_KEY = "save_pay_bill";

    /**
     * 保存的支付类型的位置key
     */
    private static String SAVE_PAY_POSITION_KEY = "save_pay_position";
    /**
     * 固定金额选项值
     */
    public static final Integer[] CHARGE_AMOUNTS = {5, 10, 20, 30, 50, 100,
            200, 300, 500, 1000, 1500, 2000};
    /**
     * 标题.
     */
    private TextView titleTv;
    /**
     * 左侧按钮.
     */
    private Button leftBtn;
    /**
     * 右侧按钮.
     */
    private Button rightBtn;
    /**
     * 内容布局.
     */
    private LinearLayout contentLayout;
    /**
     * 支付类型详情滚动页面.
     */
    private ScrollView payTypeScroll;

    /**
     * 确定按钮
     */
    private Button submitBtn;
    /**
     * 比率提示
     */
    private TextView rateTv;
    /**
     * 充值提示
     */
    private TextView billTv;
    /**
     * 比率文字提示
     */
    private TextView rateTextTv;
    /**
     * 充值用户名
     */
    private TextView usernameTv;
    /**
     * Row that opens the voucher picker; updateVoucherView decides from the stored voucher balance
     * whether it is clickable at all.
     */
    private RelativeLayout voucherLayout;
    private RelativeLayout extraLayout;
    /**
     * Vouchers from the last successful queryVouchers call, null until then. While it is null,
     * tapping the voucher row starts a load instead of opening the picker.
     */
    private List<Voucher> vouchers;
    /**
     * 代金卷余额
     */
    private TextView voucherBillTv;
    /**
     * 代金卷提示
     */
    private TextView voucherTipTv;
    /**
     * 代金卷箭头
     */
    private ImageView voucherArrowIv;

    // 金额选择按钮
    private RadioButton amountRadio1, amountRadio2, amountRadio3, amountRadio4,
            amountRadio5, amountRadio6, amountRadio7, amountRadio8,
            amountRadio9, amountRadio10, amountRadio11, amountRadio12;
    /**
     * Channel list taken from the activity layout, not from the scroll content; tapping a new row
     * replaces selectedChannel and exchangeRate.
     */
    private ListView payTypeList;
    /**
     * 支付类型ListAdapt.
     */
    private PayChannelAdapter payTypeAdapter;
    /**
     * 充值介绍.
     */
    private TextView introTv;
    /**
     * 自定义金额EditText.
     */
    private EditText amountEt;
    /**
     * 当前选择记录.
     */
    private PayChannel selectedChannel;
    /**
     * 使用之前保存的充值金额.
     */
    private String savedBill;
    /**
     * Order names parsed from the custom-info extra and consumed front first by takeOrderName;
     * null when the extra was empty or not JSON.
     */
    private ArrayList<String> orderNos;
    /**
     * 提示
     */
    private TextView hintTv;
    /**
     * Sum of the checked vouchers' balances as an integer string, "0" when none are checked. Every
     * amount calculation reads it with Integer.parseInt, so it must stay a whole number.
     */
    private String voucherAmount;
    /**
     * One flag per entry of vouchers, in the same order and of the same length; recreated all
     * false on each successful load and read by the picker's confirm handler.
     */
    private boolean[] voucherChecked = null;
    /**
     * 所用代金券ID
     */
    private String selectedVoucherIds = null;
    /**
     * Cash part of the payment as an integer string; "0" means nothing chosen. Set by the amount
     * buttons, the edit box and restoreSelection, and parsed by every span builder and by submit.
     */
    private String chargeAmount = "0";
    // 当前选择的支付方式位置
    private int position = 0;
    /**
     * Name sent with the next order. It keeps its last value once the orderNos queue is empty, and
     * is set directly when the custom info is not JSON.
     */
    private String orderName = "";
    /**
     * 选择的充值金额
     */
    private int selectedCharge = 0;
    /**
     * Coins per unit of cash for the selected channel, 1 unless the channel list gives a rate;
     * only loadPayChannels and onItemClick set it.
     */
    private float exchangeRate = 1.0f;

    /**
     * True while a voucher query is running, so a tap on the voucher row does not start a second
     * one.
     */
    private Boolean voucherLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before any content is set, so this comes before
        // setContentView below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Without a token the dialog only schedules finish for when the user confirms; the rest of
        // onCreate still runs behind it.
        if (StringUtils.isEmpty(UserSession.getLoginInfo(this).getToken())) {
            showAlertDialog(false, 0, "提示", "请先登录账号再操作.",
                    "确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }, "", null);
        }

        // Must run before the restore below, since it sets the default channel that findPayChannel
        // may fall back to.
        loadPayChannels();
        // Restoring replaces the channel and position, but exchangeRate still comes from the first
        // channel set by loadPayChannels. Only onItemClick recomputes it.
        if (savedInstanceState != null) {
            // The saved type id is mapped back to a channel, falling back to the first configured
            // channel when that id is no longer offered.
            int curType = savedInstanceState.getInt(SAVE_PAY_TYPE_KEY, 0);
            selectedChannel = findPayChannel(curType);
            // The saved cash amount becomes savedBill, which initPayState applies before the
            // selection is rebuilt.
            savedBill = savedInstanceState.getString(SAVE_PAY_BILL_KEY);
            position = savedInstanceState.getInt(SAVE_PAY_POSITION_KEY, 0);
        }
        // Inflated without a parent and then set as content, so hintTv is found on the inflated
        // view itself before it is attached.
        LinearLayout activity_pay_center = (LinearLayout) LayoutInflater.from(this)
                .inflate(ResourceIds.LayoutIds.activity_pay_center, null, false);
        hintTv = (TextView) activity_pay_center.findViewById(ResourceIds.ViewIds.pay_center_hint_tv);
        setContentView(activity_pay_center);

        // initViews only builds and looks up views and reads no channel, so it runs even when
        // onCreate stops right after it.
        initViews();
        // Without a channel the toast or dialog of loadPayChannels closes the screen; nothing below
        // may run, since it reads the channel.
        if (selectedChannel == null) {
            return;
        }
        // Runs before onResume attaches amountWatcher, so the setText calls made while restoring
        // the amount do not reach the watcher.
        initPayState();
        bindListeners();
    }

    /**
     * Builds a 45 dp title bar in code and inflates the amount and voucher panel as a detached
     * ScrollView; showPayTypeContent attaches it later, but its child views are looked up here and
     * stay valid either way.
     */
    protected void initViews() {
        LinearLayout titleLayout = (LinearLayout) findViewById(ResourceIds.ViewIds.pay_center_title_layout);
        TitleBar barView = new TitleBar(this);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(this, 45.0F));
        barView.setLayoutParams(titleParams);
        titleLayout.addView(barView);

        titleTv = barView.getTitleTv();
        leftBtn = barView.getLeftBtn();
        rightBtn = barView.getRightBtn();
        titleTv.setText("充值中心");
        leftBtn.setText("关闭");
        titleTv.setVisibility(View.VISIBLE);
        // The right button stays invisible, so its record-screen branch in onClick cannot be
        // reached by a tap while this holds.
        rightBtn.setVisibility(View.INVISIBLE);

        contentLayout = (LinearLayout) findViewById(ResourceIds.ViewIds.pay_center_content_layout);
        payTypeScroll = (ScrollView) LayoutInflater.from(this).inflate(
                ResourceIds.LayoutIds.pay_center_content, null, false);
        submitBtn = (Button) payTypeScroll.findViewById(ResourceIds.ViewIds.pay_center_submit_btn);
        introTv = (TextView) payTypeScroll.findViewById(ResourceIds.ViewIds.pay_center_intro_tv);

        amountRadio1 = (RadioButton) payTypeScroll.findViewById(ResourceIds.ViewIds.pay_center_amount_rb1);
        amountRadio2 = (RadioButton) payTypeScroll.findViewById(ResourceIds.ViewIds.pay_center_amount_rb2);
        amountRadio3 = (RadioButton) payTypeScroll.findViewById(ResourceIds.ViewIds.pay_center_amount_rb3);
        amountRadio4 = (RadioButton) payTypeScroll.findViewById(ResourceIds.ViewIds.pay_center_amount_rb4);
        amountRadio5 = (RadioButton) payTypeScroll.findViewById(ResourceIds.ViewIds.pay_center_amount_rb5);
        amountRadio6 = (RadioButton) payTypeScroll.findViewById(ResourceIds.ViewIds.pay_center_amount_rb6);
        amountRadio7 = (RadioButton) payTypeScroll.findViewById(ResourceIds.ViewIds.pay_center_amount_rb7);
        amountRadio8 = (RadioButton) payTypeScroll.findViewById(ResourceIds.ViewIds.pay_center_amount_rb8);
        amountRadio9 = (RadioButton) payTypeScroll.findViewById(ResourceIds.ViewIds.pay_center_amount_rb9);
        amountRadio10 = (RadioButton) payTypeScroll.findViewById(ResourceIds.ViewIds.pay_center_amount_rb10);
        amountRadio11 = (RadioButton) payTypeScroll.findViewById(ResourceIds.ViewIds.pay_center_amount_rb11);
        amountRadio12 = (RadioButton) payTypeScroll.findViewById(ResourceIds.ViewIds.pay_center_amount_rb12);

        rateTv = (TextView) payTypeScroll.findViewById(ResourceIds.ViewIds.pay_center_rate_tv);
        amountEt = (EditText) payTypeScroll.findViewById(ResourceIds.ViewIds.pay_center_amount_et);
        billTv = (TextView) payTypeScroll.findViewById(ResourceIds.ViewIds.pay_center_bill_tv);
        rateTextTv = (TextView) payTypeScroll.findViewById(ResourceIds.ViewIds.pay_center_rate_text_tv);
        usernameTv = (TextView) payTypeScroll.findViewById(ResourceIds.ViewIds.pay_center_username_tv);

        voucherLayout = (RelativeLayout) payTypeScroll
                .findViewById(ResourceIds.ViewIds.pay_center_voucher_layout);
        voucherBillTv = (TextView) payTypeScroll.findViewById(ResourceIds.ViewIds.pay_center_voucher_bill_tv);
        voucherTipTv = (TextView) payTypeScroll.findViewById(ResourceIds.ViewIds.pay_center_voucher_tip_tv);
        voucherArrowIv = (ImageView) payTypeScroll.findViewById(ResourceIds.ViewIds.pay_center_voucher_arrow_iv);

        usernameTv.setText(UserSession.getLoginInfo(this).getUsername());
        payTypeList = (ListView) findViewById(ResourceIds.ViewIds.pay_center_type_list);
        // Which row the adapter highlights is driven by setSelectedPosition, called from onResume
        // and from the list's item click.
        payTypeAdapter = new PayChannelAdapter(this);
        payTypeList.setAdapter(payTypeAdapter);
    }

    /**
     * 初始化支付信息.
     */
    private void initPayState() {
        // Resets the order queue and the voucher choice, so a fresh screen starts with no vouchers
        // and the id list "0", the value also sent when none are chosen.
        orderNos = null;
        voucherAmount = "0";
        selectedVoucherIds = "0";
        if (getIntent() != null) {
            // 获取传递参数.
            AppConfig.payAmount = getIntent().getIntExtra(CHARGE_KEY, 0);
        }
        // A missing or negative charge extra becomes 0; for example -5 is stored as 0.
        // selectedCharge then mirrors this total, and restoreSelection treats 0 as a request for
        // the default button.
        if (AppConfig.payAmount <= 0) {
            AppConfig.payAmount = 0;
        }
        selectedCharge = AppConfig.payAmount;
        // savedBill is set only on restore. For the listed channel types the texts are rebuilt
        // from it at once; showPayTypeContent below then runs restoreSelection, which sets
        // chargeAmount again from selectedCharge.
        if (!StringUtils.isEmpty(savedBill)) {
            chargeAmount = savedBill;
            switch (PayType.fromInt(selectedChannel.getPayType())) {
                case weixin_nowpay:
                case weixin_nowpay_wap:
                case alipay_wap:
                case credit_card:
                case union:
                case union_wap:
                case tenpay: {
                    rateTv.setText(buildRateSpan());
                    billTv.setText(buildBillSpan());
                    rateTextTv.setText(buildRateTextSpan());
                    updateVoucherView(voucherLayout, voucherBillTv, voucherTipTv,
                            voucherArrowIv);
                    break;
                }
                default:
                    break;
            }
        }
        showPayTypeContent();
        if(getIntent() != null) {
            // An empty server id opens a closing dialog, but the id is still stored and the custom
            // info parsed, since the dialog does not stop this method.
            String serverId = getIntent().getStringExtra(SERVER_ID_KEY);
                if (StringUtils.isEmpty(serverId)) {
                    showAlertDialog(false, 0, "提示", "服务器标识不能为空.", "确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {
                                    finish();
                                }
                            }, "", null);
                }
                UserSession.getInstance().setServerId(
                        serverId);
                // 获取自定义信息，格式为JSON: {"custominfo":"1186215271,1186215272,1186215273"}
                String customStr = getIntent().getStringExtra(CUSTOM_INFO_KEY);
                // Fills orderNos or orderName, which takeOrderName draws from each time an order
                // is created.
                parseCustomInfo(customStr);
        }

        // Vouchers load silently here, with no spinner and no picker, and the balance query
        // redraws the row once the stored voucher balance is updated.
        if (UserSession.getPayConfig(this).isVoucherEnabled()) {
            voucherLayout.setVisibility(View.VISIBLE);
            loadVouchers(false);
            refreshBalance();
        } else {
            voucherLayout.setVisibility(View.GONE);
        }
    }

    /**
     * onClick dispatches on the view for the title buttons, submit and the voucher row, while all
     * twelve amount buttons share amountRadioListener.
     */
    private void bindListeners() {
        rightBtn.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
        voucherLayout.setOnClickListener(this);

        amountRadio1.setOnClickListener(amountRadioListener);
        amountRadio2.setOnClickListener(amountRadioListener);
        amountRadio3.setOnClickListener(amountRadioListener);
        amountRadio4.setOnClickListener(amountRadioListener);
        amountRadio5.setOnClickListener(amountRadioListener);
        amountRadio6.setOnClickListener(amountRadioListener);
        amountRadio7.setOnClickListener(amountRadioListener);
        amountRadio8.setOnClickListener(amountRadioListener);
        amountRadio9.setOnClickListener(amountRadioListener);
        amountRadio10.setOnClickListener(amountRadioListener);
        amountRadio11.setOnClickListener(amountRadioListener);
        amountRadio12.setOnClickListener(amountRadioListener);

        leftBtn.setOnClickListener(this);
        payTypeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Tapping the row already selected does nothing. Otherwise highlight, position,
                // channel and rate change together and the panel is rebuilt, which also reapplies
                // the amount through restoreSelection.
                if (PayCenterActivity.this.position != position) {
                    payTypeAdapter.setSelectedPosition(position);
                    // Rows after index 4 switch the list to always scroll to its end; rows 0 to 4
                    // turn that off again.
                    if (position > 4) {
                        payTypeList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                    } else {
                        payTypeList.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
                    }
                    PayCenterActivity.this.position = position;
                    // 获取当前选择的记录.
                    selectedChannel = payTypeAdapter.getChannel(position);
                    // exchangeRate is recomputed only here and in loadPayChannels; the rate texts
                    // pick it up through restoreSelection inside showPayTypeContent.
                    exchangeRate = findExchangeRate();
                    showPayTypeContent();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The watcher is attached here, after onCreate has filled in the amount, so those earlier
        // setText calls do not reset chargeAmount.
        amountEt.addTextChangedListener(amountWatcher);
        // Reapplies the current or restored position to the highlight and scrolls the list to it,
        // which is how a position from the saved bundle becomes visible.
        payTypeAdapter.setSelectedPosition(position);
        payTypeList.setSelection(position);
    }

    /**
     * Turns typed text into chargeAmount. A leading zero empties the box, which fires the watcher
     * again with empty text; anything unparseable, including empty text or a value past int range,
     * becomes 0. Example: typing "05" clears the box and leaves chargeAmount "0"; typing "25"
     * unchecks every amount button and sets "25".
     */
    private TextWatcher amountWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            String amount = amountEt.getText().toString();
            if (amount.startsWith("0")) {
                amountEt.setText("");
            } else {
                clearRadioSelection(false);
                int money = 0;
                try {
                    money = Integer.parseInt(amount);
                } catch (Exception e) {
                }
                chargeAmount = String.valueOf(money);
                rateTv.setText(buildRateSpan());
                billTv.setText(buildBillSpan());
                rateTextTv.setText(buildRateTextSpan());
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * 金额选择
     */
    private View.OnClickListener amountRadioListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            amountEt.setText("");
            amountEt.clearFocus();
            clearRadioSelection(false);
            // The branches differ only in the button; matching is by identity of the tapped view.
            if (v.equals(amountRadio1)) {
                amountRadio1.setChecked(true);
                amountRadio1.setTextColor(Color.WHITE);
                selectAmountRadio(amountRadio1);
            } else if (v.equals(amountRadio2)) {
                amountRadio2.setChecked(true);
                amountRadio2.setTextColor(Color.WHITE);
                selectAmountRadio(amountRadio2);
            } else if (v.equals(amountRadio3)) {
                amountRadio3.setChecked(true);
                amountRadio3.setTextColor(Color.WHITE);
                selectAmountRadio(amountRadio3);
            } else if (v.equals(amountRadio4)) {
                amountRadio4.setChecked(true);
                amountRadio4.setTextColor(Color.WHITE);
                selectAmountRadio(amountRadio4);
            } else if (v.equals(amountRadio5)) {
                amountRadio5.setChecked(true);
                amountRadio5.setTextColor(Color.WHITE);
                selectAmountRadio(amountRadio5);
            } else if (v.equals(amountRadio6)) {
                amountRadio6.setChecked(true);
                amountRadio6.setTextColor(Color.WHITE);
                selectAmountRadio(amountRadio6);
            } else if (v.equals(amountRadio7)) {
                amountRadio7.setChecked(true);
                amountRadio7.setTextColor(Color.WHITE);
                selectAmountRadio(amountRadio7);
            } else if (v.equals(amountRadio8)) {
                amountRadio8.setChecked(true);
                amountRadio8.setTextColor(Color.WHITE);
                selectAmountRadio(amountRadio8);
            } else if (v.equals(amountRadio9)) {
                amountRadio9.setChecked(true);
                amountRadio9.setTextColor(Color.WHITE);
                selectAmountRadio(amountRadio9);
            } else if (v.equals(amountRadio10)) {
                amountRadio10.setChecked(true);
                amountRadio10.setTextColor(Color.WHITE);
                selectAmountRadio(amountRadio10);
            } else if (v.equals(amountRadio11)) {
                amountRadio11.setChecked(true);
                amountRadio11.setTextColor(Color.WHITE);
                selectAmountRadio(amountRadio11);
            } else if (v.equals(amountRadio12)) {
                amountRadio12.setChecked(true);
                amountRadio12.setTextColor(Color.WHITE);
                selectAmountRadio(amountRadio12);
            }
        }
    };

    /**
     * 按钮点击事件
     */
    @Override
    public void onClick(View v) {
        // Drops taps that ClickUtil treats as too fast, for every button handled here.
        if (ClickUtil.isFastClick()) {
            return;
        }
        if (v.equals(submitBtn)) {// 确认支付
            amountEt.clearFocus();
            // 金额判断

            if ("0".equals(chargeAmount) && Integer.parseInt(voucherAmount) < AppConfig.payAmount) {
                showToast("请输入有效金额（1-99999）！");
                return;
            }
            // Cash and voucher parts together must reach the configured minimum. Example: minimum
            // 6, cash 5 and vouchers 0 give 5 < 6 and stop here.
            if(Float.parseFloat(chargeAmount) + Float.parseFloat(voucherAmount) < UserSession.getPayConfig(this).getMinAmount()){
                showToast("最小金额为"+UserSession.getPayConfig(this).getMinAmount()+"元！");
                return;
            }
            float fRealResult = Float.parseFloat(chargeAmount) * exchangeRate; // 币数量
            int iRateResult = (int) fRealResult;
            if (iRateResult > fRealResult) {
                iRateResult--;
            }
            // Vouchers covering the requested total pay by balance, otherwise the cash goes
            // online. Example: payAmount 30 with vouchers 20 goes online; with vouchers 30 it pays
            // by balance. With payAmount 0 the test 0 >= 0 already holds.
            if (Integer.parseInt(voucherAmount) >= AppConfig.payAmount) {
                // 余额支付
                payByBalance();
            } else {
                payOnline();
            }
        } else if (v.equals(rightBtn)) {// 充值记录
            if (StringUtils.isEmpty(UserSession.getLoginInfo(this).getToken())) {
                showToast("请先登录账号再操作.");
                return;
            }
            Intent intent = new Intent(this, PayRecordActivity.class);
            startActivity(intent);
        } else if (v.equals(leftBtn)) {
            // Closing reports a cancel to the pay result listener, when one is set, before
            // finishing.
            if (CwPlatform.getInstance().getPayResultListener() != null) {
                CwPlatform.getInstance().getPayResultListener().callback(CwErrorCode.CW_CANCEL_PAY);
            }
            finish();
        } else if (v.equals(voucherLayout)) {
            // With no stored voucher balance, or a balance of 0, the row does nothing.
            if (StringUtils.isEmpty(UserSession.getLoginInfo(this).getVoucherBalance()) || Integer
                    .parseInt(UserSession.getLoginInfo(this).getVoucherBalance()) == 0) {
                return;
            }

            // Uses the cached list when present. The confirm handler below reads voucherChecked,
            // the array handed to setCheckedItems, so checks reach it only through that array.
            if (vouchers != null) {
                VoucherDialogs.Builder builder = new VoucherDialogs.Builder(this);
                builder.setVouchers(vouchers);
                builder.setCheckedItems(voucherChecked);
                builder.setHint(buildVoucherHintSpan());
                builder.setOnConfirmListener(new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        boolean anyChecked = false;
                        voucherAmount = "0";
                        StringBuffer stringBuffer = new StringBuffer();
                        // Sums the balances of checked vouchers and joins their ids with commas.
                        // Example: ids 11 and 12 with balances 5 and 10, both checked, give
                        // voucherAmount "15" and, after the trailing comma is dropped, ids
                        // "11,12".
                        for (int i = 0; i < vouchers.size(); i++) {
                            if (voucherChecked[i]) {
                                voucherAmount = String.valueOf(Integer.parseInt(voucherAmount)
                                        + Integer.parseInt(vouchers.get(i).getBalance()));
                                stringBuffer.append(vouchers.get(i).getCid() + ",");
                                anyChecked = true;
                            }
                        }

                        // No checked voucher sends "0" as the id list, the same value initPayState
                        // starts with.
                        if (stringBuffer.length() <= 0) {
                            selectedVoucherIds = "0";
                        } else {
                            selectedVoucherIds = stringBuffer.deleteCharAt(stringBuffer.length() - 1).toString();
                        }
                        Log.i("", "curCids =" + selectedVoucherIds);
                        if (!anyChecked) {
                            voucherAmount = "0";
                        }
                        // Full cover pays at once by balance; otherwise the remaining cash becomes
                        // the amount to show. Example: payAmount 30 minus vouchers 15 sets
                        // selectedCharge 15, which restoreSelection puts on a matching button or
                        // in the box.
                        if (Integer.parseInt(voucherAmount) >= AppConfig.payAmount) {
                            // 余额支付
                            payByBalance();
                        } else {
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    selectedCharge = AppConfig.payAmount - Integer.parseInt(voucherAmount);
                                    restoreSelection();
                                    updateVoucherView(voucherLayout, voucherBillTv,
                                            voucherTipTv, voucherArrowIv);
                                }
                            });
                        }
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            } else if (!voucherLoading) {
                loadVouchers(true);
            }
        }
    }

    /**
     * 根据类型获取并显示对应的类型描述.
     *
     * @param paytypeName 支付类型名称
     */
    private void selectPayType(String paytypeName) {
        // Shows the channel's name in the intro line, then reapplies selectedCharge so the amount
        // texts use the current rate.
        setIntroText(paytypeName);
        restoreSelection();
    }


    /**
     * Each of these helpers runs the same steps as selectPayType, with a fixed type name from
     * resources or a literal instead of the channel's name.
     */
    private void showRechargeTreasureIntro() {
        clearLegacyState();
        String selPayType = getResources().getString(
                ResourceIds.StringIds.pay_type_recharge_treasure);
        setIntroText(selPayType);
        restoreSelection();
    }

    private void showOnlinePayIntro() {
        clearLegacyState();
        String selPayType = getResources().getString(
                ResourceIds.StringIds.pay_type_online);
        setIntroText(selPayType);
        restoreSelection();
    }

    private void showUnionPayIntro() {
        clearLegacyState();
        String selPayType = getResources().getString(
                ResourceIds.StringIds.pay_type_unionpay);
        setIntroText(selPayType);
        restoreSelection();
    }

    private void showRechargeCardIntro() {
        clearLegacyState();
        String selPayType = getResources().getString(
                ResourceIds.StringIds.pay_type_recharge_card);
        setIntroText(selPayType);
        restoreSelection();
    }

    /**
     * 先玩后付.
     */
    private void showPlayFirstIntro() {
        clearLegacyState();
        String selPayType = "先玩后付";
        setIntroText(selPayType);
        restoreSelection();
    }

    private void showWeixinIntro() {
        clearLegacyState();
        String selPayType = getResources().getString(
                ResourceIds.StringIds.pay_type_weixin);
        setIntroText(selPayType);
        restoreSelection();
    }

    private void showQqWalletIntro() {
        clearLegacyState();
        String selPayType = getResources().getString(
                ResourceIds.StringIds.pay_type_qq_wallet);
        setIntroText(selPayType);
        restoreSelection();
    }

    /**
     * Formats pay_intro_format with the name and colors the first place the name appears black.
     * Example: a name of length 4 found at index 3 colors characters 3 up to 7, end exclusive.
     */
    private void setIntroText(String selPayType) {
        String intro = getResources().getString(
                ResourceIds.StringIds.pay_intro_format, selPayType);
        int start = intro.indexOf(selPayType);
        int end = start + selPayType.length();
        Spannable rateSp = new SpannableString(intro);
        rateSp.setSpan(new ForegroundColorSpan(Color.BLACK), start, end,
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        introTv.setText(rateSp);

    }

    /**
     * 恢复选中的充值金额信息
     *
     * @return true : 恢复成功; false : 恢复失败
     */
    private boolean restoreSelection() {
        // Matches selectedCharge against buttons 4 to 8 by their labels, and 0 also picks button
        // 4, making it the default. A match checks and whitens that button and takes its label as
        // chargeAmount; any other amount goes into the box, so buttons 1 to 3 and 9 to 12 are
        // never matched here.
        clearRadioSelection(false);
        if (selectedCharge == 0 || selectedCharge == parseRadioAmount(amountRadio4)) {
            amountEt.setText("");
            amountRadio4.setChecked(true);
            amountRadio4.setTextColor(Color.WHITE);
            selectAmountRadio(amountRadio4);
        } else if (selectedCharge == parseRadioAmount(amountRadio5)) {
            amountEt.setText("");
            amountRadio5.setChecked(true);
            amountRadio5.setTextColor(Color.WHITE);
            selectAmountRadio(amountRadio5);
        } else if (selectedCharge == parseRadioAmount(amountRadio6)) {
            amountRadio6.setChecked(true);
            amountRadio6.setTextColor(Color.WHITE);
            selectAmountRadio(amountRadio6);
        } else if (selectedCharge == parseRadioAmount(amountRadio7)) {
            amountRadio7.setChecked(true);
            amountRadio7.setTextColor(Color.WHITE);
            selectAmountRadio(amountRadio7);
        } else if (selectedCharge == parseRadioAmount(amountRadio8)) {
            amountRadio8.setChecked(true);
            amountRadio8.setTextColor(Color.WHITE);
            selectAmountRadio(amountRadio8);
        } else {
            // When the watcher is attached this setText already updates chargeAmount and the
            // texts; the explicit steps below cover calls made from onCreate, before onResume
            // attaches it.
            amountEt.setText(String.valueOf(selectedCharge));
            chargeAmount = String.valueOf(selectedCharge);
            rateTv.setText(buildRateSpan());
            billTv.setText(buildBillSpan());
            rateTextTv.setText(buildRateTextSpan());
        }
        return true;
    }

    /**
     * 充值中心在线支付流程
     */
    private void payOnline() {
        // The spinner stays up until the order request answers; both callbacks below hide it
        // before anything else.
        showLoading("支付请求中...");

        // 充值真实币数量
        float fRealResult = Float.parseFloat(chargeAmount) * exchangeRate;
        // Casting truncates toward zero, and the decrement turns that into a floor for negative
        // products. Example: "30" at rate 1.5 gives 45.0 and 45 coins; a product of -2.5 would
        // cast to -2 and step down to -3.
        int iRateResult = (int) fRealResult;
        if (iRateResult > fRealResult) {
            iRateResult--;
        }
        // The order subject is the coin count followed by the configured currency name.
        // takeOrderName, evaluated while the request arguments are built, consumes one queued
        // order name and notifies the pay listener even if the request then fails.
        String subject = iRateResult + UserSession.getPayConfig(this).getCurrencyName();

        //货币数量(充值币数量) =  现金数量(chargeAmount) * 汇率(exchangeRate)

        PayLogic.createOrder(this, UserSession.getLoginInfo(this).getUid(),
                UserSession.getLoginInfo(this).getToken(), selectedChannel.getTypeId(),
                PayMethodType.other,
                subject, UserSession.getInstance().getServerId(), chargeAmount, AppConfig.payAmount + "", "", "", takeOrderName(), selectedVoucherIds,
                new ResponseCallback() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        hideLoading();
                        // Only a PayOrderResponse is acted on; any other success response just
                        // hides the spinner and leaves the screen open.
                        if (response instanceof PayOrderResponse) {
                            PayOrderResponse pay = (PayOrderResponse) response;

                            Intent urlIntent = new Intent();
                            // These extras carry the server's order fields to whichever payment
                            // activity is chosen below; union_wap builds its own intent instead.
                            urlIntent.putExtra("url", pay.getUrl());
                            urlIntent.putExtra("param", pay.getParam());
                            urlIntent.putExtra("callback", pay.getCallback());
                            urlIntent.putExtra("orderno", pay.getOrdernum());
                            urlIntent.putExtra("method", pay.getMethod());
                            // Dispatch is by the channel's pay type. alipay_wap, tenpay and
                            // union_wap close this screen at once; card, union, weixin_nowpay and
                            // weixin_nowpay_wap keep it open so their results come back here. A
                            // pay type not listed leaves the screen as it is.
                            PayType curPaytype = PayType.fromInt(selectedChannel.getPayType());
                            if (PayType.alipay_wap.equals(curPaytype)) {// 支付宝
                                urlIntent.setClass(PayCenterActivity.this,
                                        AliPayActivity.class);
                                startActivity(urlIntent);
                                hideLoadingAndClose();
                            } else if (PayType.tenpay.equals(curPaytype)) {// 财富通
                                urlIntent.setClass(PayCenterActivity.this,
                                        TenpayActivity.class);
                                startActivity(urlIntent);
                                hideLoadingAndClose();
                            } else if (PayType.credit_card.equals(curPaytype)) {// 银行卡
                                Logger.debug(TAG, "creditcard=" + pay.getOrdernum());
                                // The bank-card type goes through the same union payment call as
                                // union, keyed only by the order number.
                                payByUnionPay(pay.getOrdernum());
                            } else if (PayType.union.equals(curPaytype)) {//银联
                                Logger.debug(TAG, "unionpay=" + pay.getOrdernum());
                                payByUnionPay(pay.getOrdernum());
                            } else if (PayType.weixin_nowpay.equals(curPaytype)) {// 微信支付

                                payByWeixinNowpay(pay);

                            } else if (PayType.union_wap.equals(curPaytype)) {//银联 WAP
                                startUnionWebPay(pay);
                                hideLoadingAndClose();
                            } else if (PayType.weixin_nowpay_wap.equals(curPaytype)) {
                                openBrowserPay(pay); //启动WEB pay
                            }
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String msg) {
                        hideLoading();
                        // A pay-type error gets the channel's type id filled into its message
                        // format; other failures show the server message as given.
                        if (ErrorCodes.PAY_TYPE_ERROR == errorCode) {
                            showToast(String.format(ErrorCodes.getMessage(ErrorCodes.PAY_TYPE_ERROR),
                                    String.valueOf(selectedChannel.getTypeId())));
                        } else {
                            showToast(msg);
                        }
                    }
                });
    }

    /**
     * 开始银联WEB页面.
     *
     * @param pay 支付订单
     */
    private void startUnionWebPay(PayOrderResponse pay) {
        // Passes only param and callback, and finishes this screen right away; payOnline then also
        // calls hideLoadingAndClose.
        Intent intent = new Intent();
        intent.putExtra("param", pay.getParam());
        intent.putExtra("callback", pay.getCallback());
        intent.setClass(PayCenterActivity.this, UnionWebPayActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * 启动web页面支付.
     *
     * @param pay 支付订单
     */
    private void openBrowserPay(PayOrderResponse pay) {
        // The order's param is opened as a URI by any app that handles it. Its return, with any
        // result code, is reported as finished in onActivityResult.
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(pay.getParam()));
        if (isIntentResolvable(this, intent)) {
            startActivityForResult(intent, PAY_REQUEST_CODE);
        } else {
            // Without any app able to open it, the user is told and every screen is closed through
            // ActivityHelper.finishAll.
            showToast("支付失败，请安装微信APP后重试，或换支付方式");
            ActivityHelper.finishAll();
        }
    }

    /**
     * 判断该Intent能否被启动打开.
     *
     * @param ctx    上下文
     * @param intent Intent
     * @return true能, false不能
     */
    private static boolean isIntentResolvable(Context ctx, Intent intent) {
        // Passes no flags to queryIntentActivities, so any matching activity counts; an empty
        // match list means starting the intent would throw ActivityNotFoundException.
        PackageManager packageManager = ctx.getPackageManager();
        List<ResolveInfo> activities = packageManager.queryIntentActivities(
                intent, 0);
        return !activities.isEmpty();
    }

    /**
     * 使用余额支付.
     */
    private void payByBalance() {
        // Two requests in sequence: createOrder for the full requested total as both amounts, then
        // payWithVouchers for that order number with the chosen voucher ids.
        showLoading("支付请求中...");
        // The subject truncates payAmount times the rate, for example 30 at rate 1.5 gives 45 plus
        // the currency name; without payOnline's decrement step this differs from a floor only
        // below zero.
        String subject = (int) (Float.parseFloat("" + AppConfig.payAmount) * exchangeRate)
                + UserSession.getPayConfig(this).getCurrencyName();
        PayLogic.createOrder(this,
                UserSession.getLoginInfo(this).getUid(), UserSession.getLoginInfo(this)
                        .getToken(), selectedChannel.getTypeId(),
                PayMethodType.other,
                subject, UserSession.getInstance().getServerId(),
                "" + AppConfig.payAmount, "" + AppConfig.payAmount, "", "",
                takeOrderName(), selectedVoucherIds,
                new ResponseCallback() {

                    @Override
                    public void onSuccess(BaseResponse response) {
                        // Only a PayOrderResponse continues to the voucher payment; the second
                        // request's callbacks hide the spinner.
                        if (response instanceof PayOrderResponse) {
                            PayOrderResponse pay = (PayOrderResponse) response;
                            PayLogic.payWithVouchers(PayCenterActivity.this,
                                    UserSession.getLoginInfo(PayCenterActivity.this)
                                            .getUid(),
                                    UserSession.getLoginInfo(PayCenterActivity.this)
                                            .getToken(),
                                    pay.getOrdernum(), selectedVoucherIds,
                                    new ResponseCallback() {

                                        @Override
                                        public void onSuccess(
                                                BaseResponse response) {
                                            hideLoading();
                                            // The response is cast to EcoinPayResponse without a
                                            // check; its balance replaces the stored voucher
                                            // balance, so the row later shows what is left.
                                            final EcoinPayResponse ecoinPay = (EcoinPayResponse) response;
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    ResponseLogin wePlayLogin = UserSession
                                                            .getLoginInfo(PayCenterActivity.this);
                                                    wePlayLogin.setVoucherBalance(ecoinPay
                                                            .getBalance());
                                                    UserSession
                                                            .saveLoginInfo(PayCenterActivity.this,
                                                                    wePlayLogin);
                                                    showOrderSubmitted();
                                                }
                                            });
                                        }

                                        @Override
                                        public void onFail(
                                                int errorCode, String msg) {
                                            // On failure the message or a fallback is shown and
                                            // the voucher row redrawn; the screen stays open for
                                            // another try.
                                            hideLoading();
                                            if (!(StringUtils
                                                    .isEmpty(msg))) {
                                                showToast(msg);
                                            } else {
                                                showToast("未知错误.");
                                            }
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    updateVoucherView(
                                                            voucherLayout,
                                                            voucherBillTv,
                                                            voucherTipTv,
                                                            voucherArrowIv);
                                                }
                                            });
                                        }
                                    });
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String msg) {
                        // Server text wins over the error-code message whenever it is present.
                        hideLoading();
                        if (!(StringUtils.isEmpty(msg))) {
                            showToast(msg);
                        } else {
                            showToast(ErrorCodes
                                    .getMessage(errorCode));
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                updateVoucherView(
                                        voucherLayout,
                                        voucherBillTv,
                                        voucherTipTv,
                                        voucherArrowIv);
                            }
                        });
                    }

                });
    }

    @Deprecated
    private void clearLegacyState() {

    }

    /**
     * 清除当前所有RadioButton的选择状态
     *
     * @param firstChecked 是否选中第一项
     */
    private void clearRadioSelection(boolean firstChecked) {
        // Every call in this class passes false, so all twelve buttons end unchecked and black;
        // true would leave only the first checked and white.
        if (firstChecked) {
            amountRadio1.setChecked(true);
            amountRadio1.setTextColor(Color.WHITE);
        } else {
            amountRadio1.setChecked(false);
            amountRadio1.setTextColor(Color.BLACK);
        }
        amountRadio2.setChecked(false);
        amountRadio3.setChecked(false);
        amountRadio4.setChecked(false);
        amountRadio5.setChecked(false);
        amountRadio6.setChecked(false);
        amountRadio7.setChecked(false);
        amountRadio8.setChecked(false);
        amountRadio9.setChecked(false);
        amountRadio10.setChecked(false);
        amountRadio11.setChecked(false);
        amountRadio12.setChecked(false);
        amountRadio2.setTextColor(Color.BLACK);
        amountRadio3.setTextColor(Color.BLACK);
        amountRadio4.setTextColor(Color.BLACK);
        amountRadio5.setTextColor(Color.BLACK);
        amountRadio6.setTextColor(Color.BLACK);
        amountRadio7.setTextColor(Color.BLACK);
        amountRadio8.setTextColor(Color.BLACK);
        amountRadio9.setTextColor(Color.BLACK);
        amountRadio10.setTextColor(Color.BLACK);
        amountRadio11.setTextColor(Color.BLACK);
        amountRadio12.setTextColor(Color.BLACK);
    }

    /**
     * 根据所选支付方式显示其详情.
     */
    private void showPayTypeContent() {
        // Removing all views first is needed because the same payTypeScroll is added each time,
        // and a view that already has a parent cannot be added again.
        contentLayout.removeAllViews();
        contentLayout.addView(payTypeScroll);
        // Redraws the voucher row from voucherAmount before selectPayType reapplies the amount.
        updateVoucherView(voucherLayout, voucherBillTv, voucherTipTv, voucherArrowIv);
        // Needs selectedChannel set; onCreate returns before reaching this when loadPayChannels
        // found no channel.
        String payTypeName = selectedChannel.getName();
        selectPayType(payTypeName);
    }

    /**
     * 金额单选事件.
     */
    private void selectAmountRadio(RadioButton checkRb) {

        // The cash amount is the label's text before the first 元. Example: "30元" gives "30". split
        // never returns null; an empty array, as for a label that is only 元, falls back to "0".
        String[] strs = checkRb.getText().toString().split("元");
        if (strs != null && strs.length > 0) {
            chargeAmount = strs[0];
        } else {
            chargeAmount = "0";
        }

        rateTv.setText(buildRateSpan());
        billTv.setText(buildBillSpan());
        rateTextTv.setText(buildRateTextSpan());
    }

    /**
     * 保存选择信息.
     *
     * @See android.app.Activity#onSaveInstanceState(android.os.Bundle)
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The type id is stored, not the list position. findPayChannel looks it up again on
        // restore.
        outState.putInt(SAVE_PAY_TYPE_KEY, selectedChannel.getTypeId());
        // chargeAmount comes back as savedBill and position as the list highlight applied in
        // onResume.
        outState.putString(SAVE_PAY_BILL_KEY, chargeAmount);
        outState.putInt(SAVE_PAY_POSITION_KEY, position);
    }

    /**
     * 解析金额单选按钮上的值.
     *
     * @param radioButton 当前按钮
     * @return 金额
     */
    private int parseRadioAmount(RadioButton radioButton) {
        // Strips every 元 and parses the rest, so "100元" gives 100. An unparseable label is logged
        // and gives 0.
        int charge = 0;
        String str = radioButton.getText().toString();
        try {
            charge = Integer.parseInt(str.replace("元", ""));
        } catch (Exception e) {
            Logger.debug(TAG, "按钮获取金额失败。");
        }
        return charge;
    }

    /**
     * 创建游戏币与充值金额内容.
     *
     * @return Spannable spannable返回值类型
     */
    private Spannable buildRateSpan() {
        // 充值币数量=充值币数量 + 代金卷币数量
        String bill = String.valueOf(
                Integer.parseInt(chargeAmount) + Integer.parseInt(voucherAmount));
        // 充值真实币数量
        int iRateResult = (int) (Integer.parseInt(bill) * exchangeRate);
        // The coin count is the floor of cash plus vouchers times the rate. Example: cash 20,
        // vouchers 10 and rate 10 give bill 30 and 300 coins; both parts must be integer strings
        // for parseInt.
        if (iRateResult > Integer.parseInt(bill) * exchangeRate) {
            iRateResult--;
        }
        String rate = String.valueOf(iRateResult);
        String str = getResources().getString(
                ResourceIds.StringIds.pay_rate_format, bill, rate,
                UserSession.getPayConfig(this).getCurrencyName()
        );
        // Colors the first place the coin text appears in the formatted string red.
        int start = str.indexOf(rate);
        Spannable rateSp = new SpannableString(str);
        rateSp.setSpan(new ForegroundColorSpan(Color.RED), start,
                start + rate.length(), SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
        return rateSp;
    }

    /**
     * 创建必须兑换多少现金的内容.
     *
     * @return Spannable spannable返回值类型
     */
    private Spannable buildBillSpan() {
        // 充值币数量=充值币数量+代金卷币数量
        String bill = String.valueOf(
                Integer.parseInt(chargeAmount) + Integer.parseInt(voucherAmount));
        // 必须兑换多少现金
        String str = getResources().getString(ResourceIds.StringIds.pay_bill_format, bill);
        // Same sum as buildRateSpan without the rate, and the first occurrence of the sum is
        // colored. Example: cash 20 and vouchers 10 highlight "30".
        int start = str.indexOf(bill);
        Spannable rateSp = new SpannableString(str);
        rateSp.setSpan(new ForegroundColorSpan(0xFFFDAE13), start,
                start + bill.length(), SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
        return rateSp;
    }

    /**
     * @param curBill      当前费用
     * @param formatResId 字符串资源ID
     * @return Spannable spannable返回值类型
     */
    private Spannable buildFormattedSpan(int formatResId, String curBill) {
        // Fills one value into a format resource and colors the first place that value appears;
        // updateVoucherView uses it for the voucher amount.
        String str = getResources().getString(formatResId, curBill);
        int start = str.indexOf(curBill);
        Spannable rateSp = new SpannableString(str);
        rateSp.setSpan(new ForegroundColorSpan(0xFFFDAE13), start,
                start + curBill.length(), SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
        return rateSp;
    }

    /**
     * 创建现金与游戏币内容.
     *
     * @return Spannable spannable返回值类型
     */
    private Spannable buildRateTextSpan() {
        // 充值币数量=充值币数量+代金卷币数量
        String bill = String.valueOf(
                Integer.parseInt(chargeAmount) + Integer.parseInt(voucherAmount));
        // Same floor of cash plus vouchers times rate as buildRateSpan, but this format takes the
        // currency name first and the coin count second.
        int iRateResult = (int) (Integer.parseInt(bill) * exchangeRate);
        if (iRateResult > Integer.parseInt(bill) * exchangeRate) {
            iRateResult--;
        }
        String rate = String.valueOf(iRateResult);
        String str = getResources().getString(
                ResourceIds.StringIds.pay_rate_text_format,
                UserSession.getPayConfig(this).getCurrencyName(), rate);
        int start = str.indexOf(rate);
        Spannable rateSp = new SpannableString(str);
        rateSp.setSpan(new ForegroundColorSpan(0xFFFDAE13), start,
                start + rate.length(), SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
        return rateSp;
    }

    /**
     * 代金卷面板金额提示.
     */
    private Spannable buildVoucherHintSpan() {
        // Uses the requested total, not the cash part, so the hint does not change as vouchers are
        // checked. The colored range is fixed: from the start, the amount's length plus six
        // characters, for example 0 to 8 for "30".
        String bill = "" + AppConfig.payAmount;
        String str = getResources().getString(ResourceIds.StringIds.voucher_hint_format,
                bill);
        Spannable rateSp = new SpannableString(str);
        rateSp.setSpan(new ForegroundColorSpan(0xFFFDAE13), 0,
                bill.length() + 6, SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
        return rateSp;
    }

    /**
     * 刷新代金卷显示.
     *
     * @param layout     抵金卷布局
     * @param voucherBillTv 代金卷余额
     * @param tipTv      代金卷提示
     * @param arrowIv 抵金卷图标
     */
    private void updateVoucherView(RelativeLayout layout, TextView voucherBillTv, TextView tipTv,
                                   ImageView arrowIv) {
        // Decides from the voucher balance in the stored login info, not from the vouchers list. A
        // non-empty, nonzero balance shows the chosen voucherAmount with the arrow and makes the
        // row clickable; otherwise the row shows a no-voucher text and ignores taps. The tip view
        // is hidden either way.
        if (!StringUtils.isEmpty(UserSession.getLoginInfo(this).getVoucherBalance())
                && Integer.parseInt(UserSession.getLoginInfo(this)
                .getVoucherBalance()) != 0) {
            layout.setBackgroundResource(ResourceIds.DrawableIds.pay_center_voucher_bg);
            voucherBillTv.setText(buildFormattedSpan(ResourceIds.StringIds.voucher_bill_format,
                    voucherAmount));
            tipTv.setVisibility(View.GONE);
            arrowIv.setVisibility(View.VISIBLE);
            layout.setClickable(true);
            layout.setFocusable(true);
        } else {
            layout.setBackgroundResource(ResourceIds.DrawableIds.pay_center_voucher_bg);
            voucherBillTv.setText("暂无代金券");
            tipTv.setVisibility(View.GONE);
            tipTv.setText("暂无代金券");
            arrowIv.setVisibility(View.GONE);
            layout.setFocusable(false);
            layout.setClickable(false);
        }
    }

    /**
     * 获取订单名称、定单名称对应游戏数据
     *
     * @return String
     */
    private String takeOrderName() {
        // Each order consumes the next queued name, and once the queue runs out the last name is
        // reused. Example: custom info "a,b" gives "a", then "b", then "b" again. With no queue
        // and no plain custom text the name stays empty.
        if (orderNos != null && !orderNos.isEmpty()) {
            orderName = orderNos.remove(0);
            Logger.debug(TAG, "获得游戏定单=" + orderName);
        }
        // The pay listener hears the name on every order attempt, before the request is sent.
        if (CwPlatform.getInstance().getPayListener() != null) {
            CwPlatform.getInstance().getPayListener().callback(orderName);
        }
        return orderName;
    }

    /**
     * 解析自定义信息。 自定义信息格式：{"custominfo":"1186215271,1186215272,1186215272"}
     *
     * @param customStr 自定义字符串
     */
    private void parseCustomInfo(String customStr) {
        // An empty string leaves both orderNos and orderName as they were.
        if (!StringUtils.isEmpty(customStr)) {
            try {
                JSONObject customJson = new JSONObject(customStr);
                // A JSON object whose custominfo value is comma-separated becomes the queue; split
                // keeps empty items between two commas but drops trailing ones.
                String[] customArr = customJson.getString("custominfo").split(",");
                List<String> customs = Arrays.asList(customArr);
                orderNos = new ArrayList<String>();
                orderNos.addAll(customs);
                Logger.debug(TAG, "定单个数=" + orderNos.size());
            } catch (JSONException e) {
                // Text that is not JSON, or JSON without custominfo, is used whole as the single
                // order name.
                Logger.debug(TAG, "充值自定义字段=" + customStr);
                orderName = customStr;
            }
        }
    }

    /**
     * 页面启动结果.
     *
     * @param requestCode The integer request code originally supplied to startActivityForResult(),
     *                    allowing you to identify who this result came from.
     * @param resultCode  The integer result code returned by the child activity through its
     *                    setResult().
     * @param data        An Intent, which can return result data to the caller (various data can be
     *                    attached to Intent "extras").
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The browser flow's return always counts as finished, whatever resultCode says.
        if (requestCode == PAY_REQUEST_CODE) {
            // 微信支付网页版结果
            if(CwPlatform.getInstance().getPayResultListener() != null){
                CwPlatform.getInstance().getPayResultListener().callback(CwErrorCode.CW_PAY_FINISH);
            }
            hideLoadingAndClose();
        } else if (data == null) {
            if(CwPlatform.getInstance().getPayResultListener() != null){
                CwPlatform.getInstance().getPayResultListener().callback(CwErrorCode.CW_CANCEL_PAY);
            }
            hideLoadingAndClose();
        } else {
            try {
                // weixin_nowpay results go to EWanWepay, which reports through the listener given
                // in payByWeixinNowpay; other returns with data are read as a union payment
                // result.
                if (PayType.fromInt(selectedChannel.getPayType()).equals(PayType.weixin_nowpay)) {
                    EWanWepay.getInstance().onActivityResult(this, requestCode, resultCode, data);
                } else {

                        String msg = "";
                        /*
                         * 支付控件返回字符串: success、fail、cancel 分别代表支付成功，支付失败，支付取消
                         */
                        String str = data.getExtras().getString("pay_result");
                        if (str.equalsIgnoreCase("success")) {
                            msg = "支付成功！";
                            if(CwPlatform.getInstance().getPayResultListener() != null){
                                CwPlatform.getInstance().getPayResultListener().callback(CwErrorCode.CW_PAY_FINISH);
                            }
                        } else if (str.equalsIgnoreCase("fail")) {
                            msg = "支付失败！";
                            if(CwPlatform.getInstance().getPayResultListener() != null){
                                CwPlatform.getInstance().getPayResultListener().callback(CwErrorCode.CW_CANCEL_PAY);
                            }
                        } else if (str.equalsIgnoreCase("cancel")) {
                            msg = "用户取消了支付";
                            if(CwPlatform.getInstance().getPayResultListener() != null){
                                CwPlatform.getInstance().getPayResultListener().callback(CwErrorCode.CW_CANCEL_PAY);
                            }
                        }
                        showToast(msg);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                ActivityHelper.finishAll();
                            }
                        });

                }
            }catch (Exception e){
                // An exception here, such as from a result without extras, is printed and reported
                // as a cancel; the screen stays open.
                e.printStackTrace();
                if(CwPlatform.getInstance().getPayResultListener() != null){
                    CwPlatform.getInstance().getPayResultListener().callback(CwErrorCode.CW_CANCEL_PAY);
                }
            }
        }
    }

    /**
     * 显示订单已提交提示.
     */
    private void showOrderSubmitted() {
        // Posted to the UI thread because it is reached from a request callback. Confirming
        // reports a finish and closes all screens.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showAlertDialog(false,
                        0,
                        "订单已提交",
                        "若1-5分钟内没到账，请致电客服"
                                + UserSession.getPayConfig(PayCenterActivity.this)
                                .getServicePhone(), "确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(
                                    DialogInterface dialog,
                                    int which) {

                                if (CwPlatform.getInstance().getPayResultListener() != null) {
                                    CwPlatform.getInstance().getPayResultListener().callback(CwErrorCode.CW_PAY_FINISH);
                                }
                                dialog.dismiss();

                                ActivityHelper.finishAll();
                            }
                        }, "", null);
            }
        });

    }

    /**
     * 调用银联支付.
     */
    private void payByUnionPay(final String ordernum) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Launches the union payment control for the order number on the UI thread; its
                // result returns through onActivityResult and the pay_result extra.
                UPPayAssistEx.startPay(PayCenterActivity.this, null,
                        null, ordernum, "00");
            }
        });

    }

    /**
     * 查找充值汇率
     *
     * @return float 找到汇率返回,1=默认没找到.
     */
    private float findExchangeRate() {
        // Looks up selectedChannel's type id in the configured list and returns the first match's
        // rate, or 1 when none matches. Example: type id 3 listed with rate 10 gives 10; an
        // unlisted id gives 1.
        float fRate = 1;
        List<PayChannel> channels = UserSession.getPayConfig(this).getPayChannels();
        for (int i = 0; i < channels.size(); i++) {
            PayChannel channel = channels.get(i);
            if (selectedChannel.getTypeId() == channel.getTypeId()) {
                fRate = channel.getRate();
                break;
            }
        }
        return fRate;
    }

    /**
     * 读取支付方式信息
     */
    private void loadPayChannels() {
        List<PayChannel> channels = UserSession.getPayConfig(this).getPayChannels();

        // A null list is handled on the UI thread and closes the screen; an empty list asks the
        // user to confirm before closing. In both cases selectedChannel stays null.
        if (channels == null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showToast("网络异常，请重试！");
                    finish();
                }
            });

        } else if (channels.size() == 0) {

            showAlertDialog(false, 0, "提示",
                    "请先配置支付类型!", "确定",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            finish();
                        }
                    }, "", null);
        } else {
            // The first configured channel is the default, and exchangeRate is taken for it right
            // away.
            selectedChannel = channels.get(0);
            exchangeRate = findExchangeRate();

        }
    }

    public void refreshBalance() {
        // Stores the queried voucher balance in the saved login info and redraws the row on the UI
        // thread; a failure leaves the stored balance and the row unchanged.
        PayLogic.queryBalance(this,
                UserSession.getLoginInfo(this).getUid(),
                UserSession.getLoginInfo(this).getToken(),
                new ResponseCallback() {

                    @Override
                    public void onSuccess(BaseResponse response) {
                        EcoinPayResponse ecoinPay = (EcoinPayResponse) response;
                        ResponseLogin wePlayLogin = UserSession
                                .getLoginInfo(PayCenterActivity.this);
                        wePlayLogin.setVoucherBalance(
                                ecoinPay.getBalance());
                        UserSession.saveLoginInfo(PayCenterActivity.this,
                                wePlayLogin);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                updateVoucherView(
                                        voucherLayout,
                                        voucherBillTv,
                                        voucherTipTv,
                                        voucherArrowIv);
                            }
                        });
                    }

                    @Override
                    public void onFail(int errorCode, String msg) {


                    }

                });
    }

    private void loadVouchers(boolean interactive) {
        if (interactive) {
            showLoading("正在加载中....");
        }
        // Set before the request so the row's tap handler sees the load as running.
        voucherLoading = true;
        PayLogic.queryVouchers(this,
                UserSession.getLoginInfo(this).getUid(),
                UserSession.getLoginInfo(this).getToken(),
                new ResponseCallback() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        // interactive is true only for a user-started load. Only then are the
                        // spinner, the dialog and any error message shown.
                        if (interactive) {
                            hideLoading();
                        }
                        if (response instanceof VoucherListResponse) {
                            VoucherListResponse voucherList = (VoucherListResponse) response;
                            // A successful load replaces the list and starts a new all-false check
                            // array, so earlier picks are dropped.
                            vouchers = voucherList.getVouchers();
                            voucherChecked = new boolean[vouchers.size()];
                            voucherLoading = false;
                            if (interactive) {
                                final VoucherDialogs.Builder builder = new VoucherDialogs.Builder(PayCenterActivity.this);
                                builder.setVouchers(vouchers);
                                builder.setCheckedItems(voucherChecked);
                                builder.setHint(buildVoucherHintSpan());
                                builder.setOnConfirmListener(new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        // Same summing and id joining as the handler in onClick.
                                        // Example: one checked voucher with id 7 and balance 20
                                        // gives voucherAmount "20" and ids "7".
                                        boolean anyChecked = false;
                                        voucherAmount = "0";
                                        StringBuffer stringBuffer = new StringBuffer();
                                        for (int i = 0; i < vouchers.size(); i++) {
                                            if (voucherChecked[i]) {
                                                voucherAmount = String.valueOf(Integer.parseInt(voucherAmount)
                                                        + Integer.parseInt(vouchers.get(i).getBalance()
                                                ));
                                                stringBuffer.append(vouchers.get(i).getCid() + ",");
                                                anyChecked = true;
                                            }
                                        }

                                        if (stringBuffer.length() <= 0) {
                                            selectedVoucherIds = "0";
                                        } else {
                                            selectedVoucherIds = stringBuffer.deleteCharAt(stringBuffer.length() - 1)
                                                    .toString();
                                        }

                                        // As in the dialog opened from cached vouchers: covered
                                        // amounts are paid with the vouchers at once, otherwise
                                        // the cash part becomes the amount less the vouchers.
                                        if (!anyChecked) {
                                            voucherAmount = "0";
                                        }
                                        if (Integer.parseInt(voucherAmount) >= AppConfig.payAmount) {
                                            payByBalance();
                                        } else {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                selectedCharge = AppConfig.payAmount - Integer.parseInt(voucherAmount);
                                                restoreSelection();
                                                updateVoucherView(
                                                        voucherLayout,
                                                        voucherBillTv,
                                                        voucherTipTv,
                                                        voucherArrowIv);
                                            }
                                        });
                                        }

                                        dialog.dismiss();
                                    }
                                });
                                // This callback runs on the request's thread; a dialog needs the UI thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        builder.create().show();
                                    }
                                });
                            }
                        }

                    }

                    public void onFail(
                            int errorCode,
                            String msg) {
                        // Clears the flag so a later tap can retry; a silent load fails without
                        // any message.
                        voucherLoading = false;
                        if (interactive) {
                            hideLoading();
                            String tip;
                            if (StringUtils.isEmpty(msg)) {
                                tip = ErrorCodes
                                        .getMessage(errorCode);
                            } else {
                                tip = msg;
                            }
                            showToast(tip);
                        }
                    }

                });
    }

    @Override
    public void finish() {
        // Closing through finish, from the dialogs, the back key or a payment result, first
        // launches the AppEntry activity in this package when AppConfig.launchEntryOnFinish is
        // set.
        if (AppConfig.launchEntryOnFinish) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            ComponentName cn = new ComponentName(getPackageName(),
                    getPackageName() + ".AppEntry");
            intent.setComponent(cn);
            startActivity(intent);
        }
        super.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key reports a cancel and closes, returning true so the system does not handle
        // it as well; other keys take the default path.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(CwPlatform.getInstance().getPayResultListener() != null){
                CwPlatform.getInstance().getPayResultListener().callback(CwErrorCode.CW_CANCEL_PAY);
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 调用微信支付.
     *
     * @param pay 支付订单
     */
    private void payByWeixinNowpay(final PayOrderResponse pay) {
        try {


            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // Hands the order number and the server params to EWanWepay with the Nowpay
                    // partner; the listener below turns its outcome into a result code.
                    EWanWepayInfo payinfo = new EWanWepayInfo();
                    payinfo.setOrdernum(pay.getOrdernum());
                    payinfo.setParams(pay.getParam());
                    EWanWepay.WepayPartner wepayPartner = EWanWepay.WepayPartner.Nowpay;
                    EWanWepay.getInstance().pay(PayCenterActivity.this, wepayPartner, payinfo, new EWanWepayListener() {
                        @Override
                        public void onSuccess() {
                            // Success reports a finish and closes only this screen, whereas
                            // failure and cancel close all screens through finishAll.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (CwPlatform.getInstance().getPayResultListener() != null) {
                                        CwPlatform.getInstance().getPayResultListener().callback(CwErrorCode.CW_PAY_FINISH);
                                    }
                                    finish();
                                }
                            });
                        }

                        @Override
                        public void onFail(int code, String message) {
                            // Failure reports the same cancel code to the pay result listener as a
                            // user cancel does.
                            String msg = "支付失败！";
                            if(CwPlatform.getInstance().getPayResultListener() != null){
                                CwPlatform.getInstance().getPayResultListener().callback(CwErrorCode.CW_CANCEL_PAY);
                            }

                            showToast(msg);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    ActivityHelper.finishAll();
                                }
                            });
                        }

                        @Override
                        public void onCancel() {
                            String msg = "取消支付！";
                            showToast(msg);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    if (CwPlatform.getInstance().getPayResultListener() != null) {
                                        CwPlatform.getInstance().getPayResultListener().callback(CwErrorCode.CW_CANCEL_PAY);
                                    }
                                    ActivityHelper.finishAll();
                                }
                            });
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据类型ID获取PayChannel.
     *
     * @param typeID 类型ID
     * @return 查找到的PayChannel，没有则返回第一个支付方式
     */
    private PayChannel findPayChannel(int typeID) {
        // Called only when restoring from saved state, where the saved type id may no longer be
        // offered; the first channel then takes its place.
        List<PayChannel> channels = UserSession.getPayConfig(this).getPayChannels();
        if (channels != null && channels.size() > 0) {
            for (PayChannel channel : channels) {
                if (channel.getTypeId() == typeID) {
                    return channel;
                }
            }
            return channels.get(0);
        }
        return channels.get(0);
    }


}
