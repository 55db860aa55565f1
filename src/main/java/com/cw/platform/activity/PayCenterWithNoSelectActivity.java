/*
 * Shows a full-screen recharge screen for an amount passed in by the game, lets the user pick a
 * payment channel from a list and optionally apply vouchers, then creates an order through
 * PayLogic and hands it to the matching payment flow. onCreate copies the amount and product title
 * into the static AppConfig fields, and only then runs initViews, refreshView and bindListeners,
 * in that order, since each relies on views or the selected channel set by the step before. The
 * pay button either settles the whole amount with vouchers through submitOrder, or opens a web,
 * UnionPay or WeChat flow for the remainder through startPayment. Results from external payment
 * apps return through onActivityResult or the EWanWepay listener, are reported to the platform's
 * pay result listener, and then the screen closes.
 */
package com.cw.platform.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.cw.platform.callback.ResponseCallback;
import com.cw.platform.dialog.VoucherDialogs;
import com.cw.platform.util.AppConfig;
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
import com.cw.platform.model.VoucherListResponse;
import com.cw.platform.model.Voucher;
import com.cw.platform.open.CwErrorCode;
import com.cw.platform.open.CwPlatform;
import com.unionpay.UPPayAssistEx;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PayCenterWithNoSelectActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Log tag passed to Logger.debug in this class.
	 */
	protected static final String TAG = PayCenterWithNoSelectActivity.class
			.getSimpleName();

	/**
	 * Bundle keys written by onSaveInstanceState and read back in onCreate when the activity is
	 * recreated.
	 */
	private static String SAVE_PAY_TYPE = "save_pay_type";
	private static String SAVE_PAY_BILL = "save_pay_bill";
	private static String SAVE_PAY_POSITION = "save_pay_position";

	/**
	 * Intent extra keys a caller sets when starting this activity; onCreate and refreshView read
	 * them.
	 */
	public static final String EXTRA_CUSTOM_INFO = "custom_info";
	public static final String EXTRA_SERVER_ID = "server_id";
	public static final String EXTRA_PRODUCT_TITLE = "product_title";
	public static final String EXTRA_CHARGE = "charge";
	public static final Integer[] AMOUNT_OPTIONS = { 5, 10, 20, 30, 50, 100,
			200, 300, 500, 1000, 1500, 2000 };

	private Button closeBtn, recordBtn;

	private LinearLayout contentLayout;
	private ScrollView payScrollView;

	private Button payBtn;

	private RelativeLayout voucherLayout;
	private TextView titleTv, voucherBillTv, voucherTipTv;
	private TextView tipTv;
	private ImageView voucherArrowIv;

	/** 充值金额 **/
	private String chargeAmount = "0";
	/**
	 * Index of the selected row in the channel list; saved with the instance state and compared in
	 * the item click listener so that tapping the current row again does nothing.
	 */
	private int position = 0;

	private LinearLayout payTypeContainer;

	private ListView payListView;
	private PayChannelAdapter payChannelAdapter;

	/** 选中的型的充值记录item **/
	private PayChannel selectedChannel;

	private TextView confirmTv;
	private EditText inputEt;
	/**
	 * Charge string read back from the saved instance state.
	 */
	private String savedBill;
	/** 金额提示 **/
	private TextView orderAmountTv, propCountTv, descTv, remainTv;

	/** 由游戏提供的自定义字段 **/
	private String lastOrder = "";
	/**
	 * Multiplies chargeAmount to get the currency count used in the order subject, e.g. "30" times
	 * 1.0 gives 30.
	 */
	private float rate = 1.0f;
	RadioButton[] radioButtons = null;

	private int defaultMultiplier = 1;
	private int defaultOffset = 0;

	/** 客户自定义的定单信息 **/
	private ArrayList<String> customOrders;

	/**
	 * voucherTotal is the summed balance of the checked vouchers as a decimal string, and
	 * voucherIds is their cids joined by commas, or "0" when none are checked; refreshView resets
	 * both to "0", and onClick parses voucherTotal as an int, so it must always hold a valid
	 * integer string.
	 */
	private String voucherTotal, voucherIds;

	private List<Voucher> vouchers;

	/**
	 * Runs parallel to vouchers; it is handed to the voucher dialog as its checked items and read
	 * back by the confirm listeners after the user confirms, so the checked state has to land in
	 * this same array.
	 */
	private boolean[] voucherSelected = null;

    private TextView customTv;
	/**
	 * True while a voucher query is in flight; the voucher row click checks it so that repeated
	 * taps do not start a second query.
	 */
	private Boolean loading = false;
	/**
	 * Charge minus the selected voucher total, never below zero; shown in the remaining-amount
	 * row.
	 */
	private int remainAmount = 0;


	/**
	 * Request code for the WeChat wap launch; onActivityResult treats any result with this code as
	 * a finished payment.
	 */
	private static final int REQUEST_PAY = 666;

	/**
	 * Message what 1 shows the string in msg.obj in a one-button alert that cannot be cancelled;
	 * what 2 passes msg.obj to handleMessageObject.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				String msgError = (String) msg.obj;
				new AlertDialog.Builder(PayCenterWithNoSelectActivity.this)
						.setTitle("提示").setMessage(msgError).setCancelable(false)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {

							}
						}).create().show();
				break;

			case 2:
				handleMessageObject(msg.obj);
				break;

			default:
				break;
			}
		}

	};

	/**
	 * Adds a title bar 45dp tall, inflates the pay content, looks up its views and binds the
	 * channel list to a new adapter.
	 */
	private void initViews() {
		LinearLayout titleLayout = (LinearLayout) findViewById(ResourceIds.ViewIds.titleLayout);
		TitleBar barView = new TitleBar(this);
		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				DisplayUtils.dip2px(this, 45.0F));
		barView.setLayoutParams(titleParams);
		titleLayout.addView(barView);

		titleTv = barView.getTitleTv();
		closeBtn = barView.getLeftBtn();
		recordBtn = barView.getRightBtn();

		titleTv.setText("充值中心");
		closeBtn.setText("关闭");
		recordBtn.setText("充值记录");

		titleTv.setVisibility(View.VISIBLE);
		// The record button is hidden but keeps its space, and bindListeners still attaches a
		// click listener to it.
		recordBtn.setVisibility(View.INVISIBLE);


		contentLayout = (LinearLayout) findViewById(ResourceIds.ViewIds.contentLayout);
		// Inflated with no parent so refreshPayPanel can attach it to contentLayout; the channel
		// list, by contrast, is looked up in the activity's own layout.
		payScrollView = (ScrollView) LayoutInflater.from(this).inflate(ResourceIds.LayoutIds.payCenterContent, null, false);

		payBtn = (Button) payScrollView.findViewById(ResourceIds.ViewIds.payBtn);

		confirmTv = (TextView) payScrollView.findViewById(ResourceIds.ViewIds.confirmTv);
		orderAmountTv = (TextView) payScrollView.findViewById(ResourceIds.ViewIds.orderAmountTv);
		propCountTv = (TextView) payScrollView.findViewById(ResourceIds.ViewIds.propCountTv);
		descTv = (TextView) payScrollView.findViewById(ResourceIds.ViewIds.descTv);
		remainTv = (TextView) payScrollView.findViewById(ResourceIds.ViewIds.remainTv);

		voucherLayout = (RelativeLayout) payScrollView.findViewById(ResourceIds.ViewIds.voucherLayout);
		voucherBillTv = (TextView) payScrollView.findViewById(ResourceIds.ViewIds.voucherBillTv);
		voucherTipTv = (TextView) payScrollView.findViewById(ResourceIds.ViewIds.voucherTipTv);
		voucherArrowIv = (ImageView) payScrollView.findViewById(ResourceIds.ViewIds.voucherArrowIv);

		payTypeContainer = (LinearLayout) payScrollView.findViewById(ResourceIds.ViewIds.payTypeContainer);
		payListView = (ListView) findViewById(ResourceIds.ViewIds.payListView);

		payChannelAdapter = new PayChannelAdapter(this);
		payListView.setAdapter(payChannelAdapter);
		// Must come after the adapter is set; position may already hold the index restored by
		// onCreate from saved state.
		selectChannelAtPosition();
	}

	/** Selects the channel at position: the first, or the one picked before the screen was recreated. */
	private void selectChannelAtPosition() {
		payChannelAdapter.setSelectedPosition(position);
		// Replaces the channel onCreate picked, so the adapter's channel at position decides what
		// is paid with.
		selectedChannel = payChannelAdapter.getChannel(position);
	}

	/**
	 * Resets per-order voucher and custom-order state, fills the four info rows from AppConfig,
	 * stores the server id, parses the game's custom info, and starts voucher and balance queries
	 * when vouchers are enabled.
	 */
	private void refreshView() {
		// Cleared first so that orders from a previous call do not remain when the new custom info
		// is a plain string or absent.
		customOrders = null;
		voucherTotal = "0";
		voucherIds = "0";
		refreshPayPanel();

		// Each row shows a label followed by a value drawn in the highlight color, e.g. a charge
		// of 30 gives the value "30元".
		setColorText(orderAmountTv, "订单金额:  ",AppConfig.chargeAmount + "元", 0xFFFDAE13);
		setColorText(propCountTv, "道具数量:  ",AppConfig.productTitle, 0xFFFDAE13);
		setColorText(descTv, "资费说明:  ",AppConfig.chargeAmount + "元可兑换" + AppConfig.productTitle, 0xFFFDAE13);
		setColorText(remainTv, "还需充值:  ",AppConfig.chargeAmount + "元", 0xFFFDAE13);

		if (getIntent() != null) {

			String serverId = getIntent().getStringExtra(EXTRA_SERVER_ID);
			// An empty server id opens an alert whose button finishes the activity; the code below
			// still runs and stores the empty id.
			if (StringUtils.isEmpty(serverId)) {
				showAlertDialog(false, 0, "提示", "服务器标识不能为空.", "确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}, "", null);
			}
			UserSession.getInstance().setServerId(serverId);

			String customStr = getIntent().getStringExtra(EXTRA_CUSTOM_INFO);
			// Fills customOrders or lastOrder, which nextCustomOrder later hands to each
			// createOrder call.
			parseCustomInfo(customStr);
		}
		
		// When vouchers are disabled the row is gone entirely; when enabled the vouchers are
		// preloaded without a dialog and the stored balance is refreshed.
		if (UserSession.getPayConfig(this).isVoucherEnabled()) {
			voucherLayout.setVisibility(View.VISIBLE);
			loadVouchers(false);
			loadBalance();
		} else {
			voucherLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Called on start and on each channel change; removeAllViews comes first because a view can
	 * only have one parent.
	 */
	private void refreshPayPanel() {
		contentLayout.removeAllViews();
		contentLayout.addView(payScrollView);

		// Redraws the voucher row from the stored balance and the current voucherTotal.
		updateVoucherRow(voucherLayout, voucherBillTv, voucherTipTv, voucherArrowIv);

		showPayTypeHint(selectedChannel.getName());
	}

	@Deprecated
	private void resetState() {
	}

	/**
	 * Colors the first occurrence of msg inside title plus msg; e.g. a 7-character title and msg
	 * "30元" give a span from 7 to 10.
	 */
	private void setColorText(TextView tv, String title, String msg, int color) {
		String intro = title + msg;
		int start = intro.indexOf(msg);
		int end = start + msg.length();
		Spannable rateSp = new SpannableString(intro);
		rateSp.setSpan(new ForegroundColorSpan(color), start, end,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.setText(rateSp);
	}

	private void showPayTypeHint(String paytypeName) {
		setConfirmText(paytypeName);
	}

	private void clearPayView() {
	}

	private void setConfirmText(String selPayType) {
		confirmTv.setText("请确认充值信息：");
	}

	private void showCreditCardHint() {
		resetState();
		String selPayType = getResources().getString(ResourceIds.StringIds.creditCardName);
		setConfirmText(selPayType);
	}

	private void showDebitCardHint() {
		resetState();
		String selPayType = getResources().getString(ResourceIds.StringIds.debitCardName);
		setConfirmText(selPayType);
	}

	private void showUnionHint() {
		resetState();
		String selPayType = getResources().getString(ResourceIds.StringIds.unionName);
		setConfirmText(selPayType);
	}

	private void showWeixinHint() {
		resetState();
		String selPayType = getResources().getString(ResourceIds.StringIds.weixinName);
		setConfirmText(selPayType);
	}

	private void showAlipayHint() {
		resetState();
		String selPayType = getResources().getString(ResourceIds.StringIds.alipayName);
		setConfirmText(selPayType);
	}

	/**
	 * The activity itself handles clicks on the four buttons and the voucher row; the list gets
	 * its own item listener.
	 */
	private void bindListeners() {
		recordBtn.setOnClickListener(this);
		voucherLayout.setOnClickListener(this);
		payBtn.setOnClickListener(this);
		closeBtn.setOnClickListener(this);

		payListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The parameter position shadows the field, so the field is named through the
				// outer class; a tap on the row already selected is ignored.
				if (PayCenterWithNoSelectActivity.this.position != position) {
					payChannelAdapter.setSelectedPosition(position);
					// Rows past index 4 switch the list to always-scroll transcript mode, which
					// keeps it scrolled to the bottom when its data changes; rows 0 to 4 turn that
					// off.
					if (position > 4) {
						payListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
					} else {
						payListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
					}

					// Field and selectedChannel are set before refreshPayPanel, which reads
					// selectedChannel to update the hint.
					PayCenterWithNoSelectActivity.this.position = position;
					selectedChannel = payChannelAdapter.getChannel(position);

					refreshPayPanel();
				}
			}
		});
	}

	private void onChargeResponse(BaseResponse response) {
	}

	private void handleMessageObject(Object object) {
	}

	@Override
	public void onClick(View view) {
		if (view.equals(payBtn)) {
			// If the checked vouchers cover the whole charge, e.g. vouchers worth 30 for a charge
			// of 30, the order is settled by vouchers alone; with 10 against 30, startPayment pays
			// the remaining 20 through the chosen channel.
			if (Integer.parseInt(voucherTotal) >= AppConfig.chargeAmount
					.intValue()) {
				submitOrder();
			} else {
				startPayment();

			}

		} else if (view.equals(recordBtn)) {
			// The payment record needs a logged-in session; without a session id only a toast is
			// shown.
			if(StringUtils.isEmpty(UserSession.getInstance().getSessionId())){
				showToast("请先登录账号再操作.");
			}else{
				Intent intent = new Intent(this,PayRecordActivity.class);
				startActivity(intent);
			}
		} else if (view.equals(closeBtn)) {
			// Closing counts as a cancelled payment and is reported to the platform listener when
			// one is registered.
			if (CwPlatform.getInstance().getPayResultListener() != null) {
				CwPlatform.getInstance().getPayResultListener()
						.callback(CwErrorCode.CW_CANCEL_PAY);
			}
			finish();

		} else if (view.equals(voucherLayout)) {
			// Taps do nothing while the stored voucher balance is empty or zero; otherwise the
			// dialog opens from the cached list, or, if nothing is cached and no query is running,
			// the list is fetched and the dialog opens when it arrives.
			if (StringUtils
					.isEmpty(UserSession.getLoginInfo(this).getVoucherBalance())
					|| Integer.parseInt(UserSession.getLoginInfo(this)
							.getVoucherBalance()) == 0) {
				return;
			} else {
				if (vouchers != null) {
					VoucherDialogs.Builder builder = new VoucherDialogs.Builder(
							this);
					builder.setVouchers(vouchers);
					builder.setCheckedItems(voucherSelected);
					builder.setHint(voucherHintSpan());

					builder.setOnConfirmListener(new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Rebuilds the total and id list from scratch on each confirm;
									// e.g. checked vouchers with balances "10" and "20" and cids 7
									// and 9 give voucherTotal "30" and voucherIds "7,9".
									boolean anyChecked = false;
									voucherTotal = "0";
									StringBuffer stringBuffer = new StringBuffer();
									for (int i = 0; i < vouchers.size(); i++) {
										if (voucherSelected[i] == true) {

											voucherTotal = String
													.valueOf(Integer
															.parseInt(voucherTotal)
															+ Integer
																	.parseInt(vouchers
																			.get(i)
																			.getBalance()));
											stringBuffer
													.append(vouchers.get(i)
															.getCid() + ",");
											anyChecked = true;

										}
									}

									// Drops the trailing comma; with nothing checked the ids fall
									// back to "0", the same value refreshView uses for no
									// vouchers.
									if (stringBuffer.length() > 0) {
										stringBuffer.deleteCharAt(stringBuffer
												.length() - 1);
										voucherIds = stringBuffer.toString();
									} else {
										voucherIds = "0";
									}

									Log.i("", "curCids =" + voucherIds);
									if (!anyChecked) {
										voucherTotal = "0";
									}

									// Enough voucher value submits the order straight from the
									// dialog; otherwise the remainder is computed, e.g. charge 50
									// and total 20 give remainAmount 30.
									if (Integer.parseInt(voucherTotal) >= AppConfig.chargeAmount
											.intValue()) {
										submitOrder();
									} else {
										if (AppConfig.chargeAmount.intValue()
												- Integer.parseInt(voucherTotal) <= 0) {
											remainAmount = 0;

										} else {
											remainAmount = AppConfig.chargeAmount
													.intValue()
													- Integer
															.parseInt(voucherTotal);
										}
										// Redraws the remaining-amount row and the voucher row
										// with the new total.
										runOnUiThread(new Runnable() {
											@Override
											public void run() {

												setColorText(
														remainTv,
														"还需充值:  ",
														remainAmount + "元",
														0xFFFDAE13);
												updateVoucherRow(voucherLayout,
														voucherBillTv,
														voucherTipTv,
														voucherArrowIv);
											}
										});

									}

									dialog.dismiss();
								}

							});

					builder.create().show();
				} else {
					if (!loading) {
						loadVouchers(true);
					}
				}
			}
		}

	}

	/**
	 * Formats the string resource with bill as its argument and colors the first place bill
	 * appears; EXCLUSIVE_INCLUSIVE lets text typed at the span's end take the color.
	 */
	private Spannable formatColoredString(int id, String bill) {
		String str = getResources().getString(id, bill);
		int start = str.indexOf(bill);

		Spannable rateSp = new SpannableString(str);
		rateSp.setSpan(new ForegroundColorSpan(0xFFFDAE13), start,
				start + bill.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

		return rateSp;
	}

	/**
	 * Colors a fixed-length prefix of the formatted hint: the amount's digit count plus six
	 * characters, e.g. an amount of 100 colors the first nine characters.
	 */
	private Spannable voucherHintSpan() {
		String bill = "" + AppConfig.chargeAmount;
		String str = getResources().getString(ResourceIds.StringIds.voucherHint, bill);

		Spannable rateSp = new SpannableString(str);
		rateSp.setSpan(new ForegroundColorSpan(0xFFFDAE13), 0,
				bill.length() + 6, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

		return rateSp;
	}

	/**
	 * Reads the voucher balance saved in the login info; empty or zero shows the no-voucher text
	 * with the arrow hidden and the row neither clickable nor focusable, otherwise it shows the
	 * selected total with the arrow and enables taps.
	 */
	private void updateVoucherRow(RelativeLayout layout,
			TextView voucherBillTv, TextView tipTv, ImageView arrowIv) {
		if (StringUtils.isEmpty(UserSession.getLoginInfo(this).getVoucherBalance())
				|| Integer.parseInt(UserSession.getLoginInfo(this)
						.getVoucherBalance()) == 0) {
			layout.setBackgroundResource(ResourceIds.DrawableIds.voucherBackground);
			voucherBillTv.setText("暂无代金券");
			tipTv.setVisibility(View.GONE);
			tipTv.setText("暂无代金券");
			arrowIv.setVisibility(View.GONE);
			layout.setFocusable(false);
			layout.setClickable(false);
		} else {
			layout.setBackgroundResource(ResourceIds.DrawableIds.voucherBackground);
			voucherBillTv.setText(formatColoredString(ResourceIds.StringIds.voucherBill,
					voucherTotal));
			tipTv.setVisibility(View.GONE);

			arrowIv.setVisibility(View.VISIBLE);
			layout.setClickable(true);
			layout.setFocusable(true);
		}

	}

	/**
	 * Takes the next game-supplied order from the front of customOrders for each order created;
	 * once the list is empty or null the last value is returned again, e.g. custominfo "a,b"
	 * yields "a", then "b", then "b".
	 */
	private String nextCustomOrder() {
		if (customOrders != null && !customOrders.isEmpty()) {
			lastOrder = customOrders.remove(0);
			Logger.debug(TAG, "获得游戏定单=" + lastOrder);
		}
		return lastOrder;
	}

	/**
	 * Expects JSON with a "custominfo" key holding a comma-separated list; a JSONException, either
	 * from text that is not JSON or from a missing key, makes the whole string the single order
	 * value.
	 */
	private void parseCustomInfo(String customStr) {
		if (!StringUtils.isEmpty(customStr)) {
			JSONObject object;
			try {
				object = new JSONObject(customStr);
				String custominfo = object.getString("custominfo");
				String[] split = custominfo.split(",");
				List<String> customs = Arrays.asList(split);
				customOrders = new ArrayList<String>();
				customOrders.addAll(customs);

				Logger.debug(TAG, "定单个数=" + customOrders.size());
			} catch (JSONException e) {
				// Plain String
				Logger.debug(TAG, "充值自定义字段=" + customStr);
				lastOrder = customStr;
			}
		}
	}

	/**
	 * Settles the charge with vouchers in two requests: createOrder for the full amount and the
	 * voucher ids, then payWithVouchers with the returned order number; on success the new voucher
	 * balance is saved into the login info and the success dialog follows.
	 */
	private void submitOrder() {
		showLoading("支付请求中...");
		// The float product is truncated to an int, e.g. "30" at rate 1.0 gives 30, and the
		// currency name is appended to form the subject.
		int coinCount = (int) (Float.parseFloat(chargeAmount) * rate);
		String subject = coinCount
				+ UserSession.getPayConfig(PayCenterWithNoSelectActivity.this)
						.getCurrencyName();
		// nextCustomOrder is called here, so each order created takes its own custom entry from
		// the list.
		PayLogic.createOrder(this, UserSession.getLoginInfo(this).getUid(),
				UserSession.getLoginInfo(this).getToken(),
				selectedChannel.getTypeId(), PayMethodType.other, subject,
				UserSession.getInstance().getServerId(), chargeAmount,
				AppConfig.chargeAmount + "", "", "", nextCustomOrder(),
				voucherIds, new ResponseCallback() {
					@Override
					public void onSuccess(BaseResponse response) {
						// Only a PayOrderResponse carries the order number that the voucher
						// payment needs.
						if (response instanceof PayOrderResponse) {

							final PayOrderResponse pay = (PayOrderResponse) response;
							PayLogic.payWithVouchers(
									PayCenterWithNoSelectActivity.this,
									UserSession.getLoginInfo(
											PayCenterWithNoSelectActivity.this)
											.getUid(),
									UserSession.getLoginInfo(
											PayCenterWithNoSelectActivity.this)
											.getToken(),
									pay.getOrdernum(), voucherIds,
									new ResponseCallback() {
										@Override
										public void onSuccess(
												BaseResponse response) {
											hideLoading();

											// The voucher payment's success response is taken as
											// an EcoinPayResponse carrying the new balance.
											final EcoinPayResponse ecoinPay = (EcoinPayResponse) response;

											runOnUiThread(new Runnable() {
												@Override
												public void run() {
													// Saving the balance back into the login info lets
													// updateVoucherRow and the voucher row click see the
													// reduced balance.
													ResponseLogin wePlayLogin = UserSession
															.getLoginInfo(PayCenterWithNoSelectActivity.this);

													wePlayLogin.setVoucherBalance(ecoinPay
															.getBalance());
													UserSession
															.saveLoginInfo(
																	PayCenterWithNoSelectActivity.this,
																	wePlayLogin);
													showSuccessDialog();

												}
											});
										}

										@Override
										public void onFail(int errorCode,
												String msg) {
											// Shows the server message or a generic error, then
											// redraws the remaining amount and voucher row on the
											// UI thread.
											hideLoading();

											if (!StringUtils.isEmpty(msg)) {
												showToast(msg);
											} else {
												showToast("未知错误.");
											}
											runOnUiThread(new Runnable() {
												@Override
												public void run() {

													setColorText(
															remainTv,
															"还需充值:  ",
															remainAmount + "元",
															0xFFFDAE13);
													updateVoucherRow(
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
						// Uses the server message when present, otherwise the text ErrorCodes maps
						// from the error code.
						hideLoading();

						if (!StringUtils.isEmpty(msg)) {
							showToast(msg);
						} else {
							showToast(ErrorCodes.getMessage(errorCode));
						}

						runOnUiThread(new Runnable() {
							@Override
							public void run() {

								setColorText(remainTv, "还需充值:  ",
										remainAmount + "元", 0xFFFDAE13);
								updateVoucherRow(voucherLayout, voucherBillTv,
										voucherTipTv, voucherArrowIv);
							}
						});
					}
				});
	}

	/**
	 * On confirm the platform listener gets CW_PAY_FINISH and then ActivityHelper.finishAll is
	 * called to end the flow.
	 */
	private void showSuccessDialog() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showAlertDialog(
						false,
						0,
						"提交成功",
						"预计到账时间1-5分钟\n如果长时间没到账，请致电客服"
								+ UserSession
										.getPayConfig(PayCenterWithNoSelectActivity.this)
										.getServicePhone(), "确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								if (CwPlatform.getInstance().getPayResultListener() != null) {
									CwPlatform.getInstance().getPayResultListener()
											.callback(CwErrorCode.CW_PAY_FINISH);
								}
								dialog.dismiss();
								ActivityHelper.finishAll();
							}
						}, "", null);
			}
		});
	}

	/**
	 * 执行支付请求
	 * 
	 */
	private void startPayment() {
		showLoading("支付请求中...");
		// Cast to int truncates toward zero, so the decrement only fires for negative non-integer
		// values, making the result a floor, e.g. -2.5 becomes -2 and then -3, while 30.0 stays
		// 30.
		float fRealResult = (Float.parseFloat(chargeAmount) * rate);
		int iRateResult = (int) fRealResult;
		if (iRateResult > fRealResult) {
			iRateResult--;
		}
		String subject = iRateResult
				+ UserSession.getPayConfig(PayCenterWithNoSelectActivity.this)
						.getCurrencyName();
		// The amount sent is the charge minus the voucher total, e.g. 50 minus 20 gives "20"; the
		// full charge follows as the next argument.
		PayLogic.createOrder(this, UserSession.getLoginInfo(this).getUid(),
				UserSession.getLoginInfo(this).getToken(),
				selectedChannel.getTypeId(), PayMethodType.other,
				AppConfig.productTitle,
				UserSession.getInstance().getServerId(),
				(Integer.parseInt(chargeAmount) - Integer.parseInt(voucherTotal)) + "",
				AppConfig.chargeAmount + "", "", "", nextCustomOrder(),
				voucherIds, new ResponseCallback() {
					@Override
					public void onSuccess(BaseResponse response) {
						hideLoading();

						// Chooses the flow from the channel's PayType: Alipay wap and Tenpay open
						// an in-app page with the order extras, credit card and union both start
						// the UnionPay SDK, weixin_nowpay uses EWanWepay, union_wap opens the web
						// page, and weixin_nowpay_wap hands the order to the WeChat app.
						if (response instanceof PayOrderResponse) {

							final PayOrderResponse pay = (PayOrderResponse) response;

							Intent intent = new Intent();
							intent.putExtra("url", pay.getUrl());
							intent.putExtra("param", pay.getParam());
							intent.putExtra("callback", pay.getCallback());
							intent.putExtra("orderno", pay.getOrdernum());
							intent.putExtra("method", pay.getMethod());
							PayType curPaytype = PayType
									.fromInt(selectedChannel.getPayType());
							if (PayType.alipay_wap.equals(curPaytype)) {
								intent.setClass(
										PayCenterWithNoSelectActivity.this,
										AliPayActivity.class);

								startActivity(intent);
								// The payment page is already started, so this screen's loading
								// state ends and the screen closes.
								hideLoadingAndClose();
							} else if (PayType.tenpay.equals(curPaytype)) {
								intent.setClass(
										PayCenterWithNoSelectActivity.this,
										TenpayActivity.class);

								startActivity(intent);
								hideLoadingAndClose();
							} else if (PayType.credit_card.equals(curPaytype)) {
								Logger.debug(TAG, "creditcard="
										+ pay.getOrdernum());
								startUnionPay(pay.getOrdernum());
							} else if (PayType.union.equals(curPaytype)) {
								Logger.debug(TAG,
										"unionpay=" + pay.getOrdernum());
								startUnionPay(pay.getOrdernum());
							} else if (PayType.weixin_nowpay.equals(curPaytype)) {
								startEWanWepay(pay);
							} else if (PayType.union_wap.equals(curPaytype)) {
								startUnionWebPay(pay);
								hideLoadingAndClose();
							} else if (PayType.weixin_nowpay_wap
									.equals(curPaytype)) {
								startWeixinWapPay(pay);

							}
						}
					}

					@Override
					public void onFail(int errorCode, String msg) {
						hideLoading();
						// The unsupported-type message is a format string that receives the
						// channel's type id.
						if (ErrorCodes.PAY_TYPE_UNSUPPORTED == errorCode) {
							showToast(String.format(
									ErrorCodes
											.getMessage(ErrorCodes.PAY_TYPE_UNSUPPORTED),
									String.valueOf(selectedChannel.getTypeId())));
						} else {
							showToast(msg);
						}
					}

				});

	}

	private void startUnionWebPay(PayOrderResponse pay) {
		// Passes only the param and callback extras to the web payment page, then finishes this
		// activity.
		Intent intent = new Intent();
		intent.putExtra("param", pay.getParam());
		intent.putExtra("callback", pay.getCallback());
		intent.setClass(PayCenterWithNoSelectActivity.this,
				UnionWebPayActivity.class);
		startActivity(intent);
		finish();
	}

	//微信支付
	private void startWeixinWapPay(PayOrderResponse pay) {
		// The order's param is used as a URI so an installed app can handle the view action; its
		// result returns with REQUEST_PAY.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(pay
				.getParam()));
		// Checking first avoids an ActivityNotFoundException when no app can handle the URI; in
		// that case a toast is shown and the flow ends.
		if (isIntentResolvable(PayCenterWithNoSelectActivity.this, intent)) {
			startActivityForResult(intent, REQUEST_PAY);
		} else {
			showToast("支付失败，请安装微信APP后重试，或换支付方式");
			ActivityHelper.finishAll();
		}
	}

	private static boolean isIntentResolvable(Context ctx, Intent intent) {
		// Returns true when at least one activity matches the intent, queried with no flags.
		PackageManager packageManager = ctx.getPackageManager();
		List<ResolveInfo> activities = packageManager.queryIntentActivities(
				intent, 0);
		return !activities.isEmpty();
	}

	/**
	 * 银联支付
	 * 
	 * @param ordernum
	 */
	private void startUnionPay(final String ordernum) {
		// Posted to the UI thread because order callbacks may arrive on the request's thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UPPayAssistEx.startPay(PayCenterWithNoSelectActivity.this,
						null, null, ordernum, "00");
			}
		});
	}

	public void loadBalance() {
		// Saves the queried balance into the login info and redraws the voucher row on the UI
		// thread; a failed query leaves both as they were.
		PayLogic.queryBalance(this, UserSession.getLoginInfo(this).getUid(),
				UserSession.getLoginInfo(this).getToken(),
				new ResponseCallback() {
					@Override
					public void onSuccess(BaseResponse response) {
						final EcoinPayResponse ecoinPay = (EcoinPayResponse) response;

						ResponseLogin wePlayLogin = UserSession
								.getLoginInfo(PayCenterWithNoSelectActivity.this);

						wePlayLogin.setVoucherBalance(ecoinPay.getBalance());
						UserSession.saveLoginInfo(
								PayCenterWithNoSelectActivity.this,
								wePlayLogin);

						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								updateVoucherRow(voucherLayout, voucherBillTv,
										voucherTipTv, voucherArrowIv);
							}
						});

					}

					@Override
					public void onFail(int errorCode, String msg) {
					}
				});
	}

	/** 加载优惠券信息 **/
	private void loadVouchers(final boolean interactive) {
		// Interactive means the user tapped the row: show loading, open the dialog on success and
		// toast on failure; refreshView's preload passes false and only caches the list.
		if (interactive) {
			showLoading("正在加载中....");
		}

		// Set before the request and cleared in both callbacks so that a later tap can query
		// again.
		loading = true;
		PayLogic.queryVouchers(this, UserSession.getLoginInfo(this).getUid(),
				UserSession.getLoginInfo(this).getToken(),
				new ResponseCallback() {
					@Override
					public void onSuccess(BaseResponse response) {
						if (interactive) {
							hideLoading();
						}
						if (response instanceof VoucherListResponse) {
							VoucherListResponse voucherList = (VoucherListResponse) response;
							vouchers = voucherList.getVouchers();
							// A fresh array sized to the list, with every voucher unchecked.
							voucherSelected = new boolean[vouchers.size()];
							loading = false;
							if (interactive) {
								final VoucherDialogs.Builder builder = new VoucherDialogs.Builder(
										PayCenterWithNoSelectActivity.this);
								builder.setVouchers(vouchers);
								builder.setCheckedItems(voucherSelected);
								builder.setHint(voucherHintSpan());

								builder.setOnConfirmListener(new DialogInterface.OnClickListener() {

											@Override
											public void onClick(DialogInterface dialog, int which) {
												boolean anyChecked = false;
												voucherTotal = "0";
												StringBuffer stringBuffer = new StringBuffer();
												for (int i = 0; i < vouchers
														.size(); i++) {
													if (voucherSelected[i] == true) {

														voucherTotal = String
																.valueOf(Integer
																		.parseInt(voucherTotal)
																		+ Integer
																				.parseInt(vouchers
																						.get(i)
																						.getBalance()));
														stringBuffer
																.append(vouchers
																		.get(i)
																		.getCid()
																		+ ",");
														anyChecked = true;

													}
												}

												if (stringBuffer.length() > 0) {
													stringBuffer
															.deleteCharAt(stringBuffer
																	.length() - 1);
													voucherIds = stringBuffer
															.toString();
												} else {
													voucherIds = "0";
												}

												if (!anyChecked) {
													voucherTotal = "0";
												}

												// Floors the remainder at zero, e.g. charge 30 with
												// vouchers worth 50 gives 0; this listener only
												// updates the display, and the pay button submits
												// the order.
												if (AppConfig.chargeAmount.intValue()
														- Integer.parseInt(voucherTotal) <= 0) {
													remainAmount = 0;
												} else {
													remainAmount = AppConfig.chargeAmount
															.intValue()
															- Integer
																	.parseInt(voucherTotal);
												}

												runOnUiThread(new Runnable() {
													@Override
													public void run() {

														setColorText(remainTv,
																"还需充值:  ",
																remainAmount
																		+ "元",
																0xFFFDAE13);
														updateVoucherRow(
																voucherLayout,
																voucherBillTv,
																voucherTipTv,
																voucherArrowIv);
													}
												});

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

					@Override
					public void onFail(int errorCode, String msg) {
						// Cleared on failure as well so the row can retry; the error is only shown
						// when the user asked for the list.
						loading = false;
						if (interactive) {
							hideLoading();
							msg = StringUtils.isEmpty(msg) ? ErrorCodes
									.getMessage(errorCode) : msg;
							showToast(msg);
						}
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The WeChat wap return counts as finished whatever the result code; any other request
		// with no data counts as cancelled.
		if (requestCode == REQUEST_PAY) {
			if (CwPlatform.getInstance().getPayResultListener() != null) {
				CwPlatform.getInstance().getPayResultListener()
						.callback(CwErrorCode.CW_PAY_FINISH);
			}
			hideLoadingAndClose();
		} else if (data == null) {
			if (CwPlatform.getInstance().getPayResultListener() != null) {
				CwPlatform.getInstance().getPayResultListener()
						.callback(CwErrorCode.CW_CANCEL_PAY);
			}
			hideLoadingAndClose();
			return;
		} else {

			try {
				// The weixin_nowpay channel passes the result to its SDK; every other channel is
				// read as a UnionPay result from the "pay_result" extra.
				if (PayType.fromInt(selectedChannel.getPayType()).equals(
						PayType.weixin_nowpay)) {
					EWanWepay.getInstance().onActivityResult(this, requestCode,
							resultCode, data);
				} else {

					String msg = "";
					/*
					 * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
					 */
					String str = data.getExtras().getString("pay_result");
					// Compared case-insensitively; a value other than the three leaves msg empty
					// and sends no callback, but the flow still ends.
					if (str.equalsIgnoreCase("success")) {
						msg = "支付成功！";
						if (CwPlatform.getInstance().getPayResultListener() != null) {
							CwPlatform
									.getInstance()
									.getPayResultListener()
									.callback(CwErrorCode.CW_PAY_FINISH);
						}
					} else if (str.equalsIgnoreCase("fail")) {
						msg = "支付失败！";
						if (CwPlatform.getInstance().getPayResultListener() != null) {
							CwPlatform.getInstance().getPayResultListener()
									.callback(CwErrorCode.CW_CANCEL_PAY);
						}
					} else if (str.equalsIgnoreCase("cancel")) {
						msg = "用户取消了支付";
						if (CwPlatform.getInstance().getPayResultListener() != null) {
							CwPlatform
									.getInstance()
									.getPayResultListener()
									.callback(CwErrorCode.CW_CANCEL_PAY);
						}
					}
					showToast(msg);
					this.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							ActivityHelper.finishAll();

						}
					});
				}

			} catch (Exception e) {
				// Any exception, such as missing extras, is reported as a cancelled payment; this
				// branch does not close the screen.
				e.printStackTrace();
				if (CwPlatform.getInstance().getPayResultListener() != null) {
					CwPlatform.getInstance().getPayResultListener()
							.callback(CwErrorCode.CW_CANCEL_PAY);
				}

			}

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Back counts as cancelling the payment and finishes this screen; other keys get the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (CwPlatform.getInstance().getPayResultListener() != null) {
				CwPlatform.getInstance().getPayResultListener()
						.callback(CwErrorCode.CW_CANCEL_PAY);
			}
			finish();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	private void startEWanWepay(final PayOrderResponse pay) {
		// Builds the pay info from the order number and params and starts the SDK with the Nowpay
		// partner on the UI thread.
		try {

			PayCenterWithNoSelectActivity.this.runOnUiThread(new Runnable() {

				@Override
				public void run() {

					EWanWepayInfo payinfo = new EWanWepayInfo();
					payinfo.setOrdernum(pay.getOrdernum());
					payinfo.setParams(pay.getParam());

					EWanWepay.WepayPartner wepayPartner = EWanWepay.WepayPartner.Nowpay;

					EWanWepay.getInstance().pay(
							PayCenterWithNoSelectActivity.this, wepayPartner,
							payinfo, new EWanWepayListener() {
								@Override
								public void onSuccess() {
									// Success reports CW_PAY_FINISH and finishes only this
									// activity; failure and cancel report CW_CANCEL_PAY, show a
									// toast and call ActivityHelper.finishAll.
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											if (CwPlatform.getInstance()
													.getPayResultListener() != null) {
												CwPlatform
														.getInstance()
														.getPayResultListener()
														.callback(CwErrorCode.CW_PAY_FINISH);
											}
											PayCenterWithNoSelectActivity.this
													.finish();
										}
									});

								}

								@Override
								public void onFail(int code, String message) {
									String msg = "支付失败！";
									if (CwPlatform.getInstance().getPayResultListener() != null) {
										CwPlatform.getInstance().getPayResultListener()
												.callback(CwErrorCode.CW_CANCEL_PAY);
									}
									showToast(msg);
									PayCenterWithNoSelectActivity.this
											.runOnUiThread(new Runnable() {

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
									PayCenterWithNoSelectActivity.this
											.runOnUiThread(new Runnable() {
												@Override
												public void run() {
													if (CwPlatform
															.getInstance()
															.getPayResultListener() != null) {
														CwPlatform
																.getInstance()
																.getPayResultListener()
																.callback(CwErrorCode.CW_CANCEL_PAY);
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

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the channel type id, the charge and the list position, which onCreate reads back
		// when the activity is recreated.
		outState.putInt(SAVE_PAY_TYPE, selectedChannel.getTypeId());
		outState.putString(SAVE_PAY_BILL, chargeAmount);
		outState.putInt(SAVE_PAY_POSITION, position);
	}

	private PayChannel findChannelByType(int typeID) {
		// Returns the configured channel with a matching type id, or the first channel when none
		// matches, e.g. a missing saved type read as 0.
		List<PayChannel> channels = UserSession.getPayConfig(this).getPayChannels();
		if (channels != null && channels.size() > 0) {
			for (PayChannel channel : channels) {
				if (channel.getTypeId() == typeID) {
					return channel;
				}
			}
			return channels.get(0);
		} else {
			return channels.get(0);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to be called before setContentView, which is why the window is
		// set up first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		 // Without a session id an alert offers to finish the activity; the rest of onCreate still
		 // runs.
		 if(StringUtils.isEmpty(UserSession.getInstance().getSessionId())){
			 showAlertDialog(false, 0, "提示", "充值中心初始化失败,请重新登录游戏.", "确定", new DialogInterface.OnClickListener() {
	             @Override
	             public void onClick(DialogInterface dialog, int which) {
	                 finish();
	             }
	         }, "", null); 
		 }
		List<PayChannel> channels = UserSession.getPayConfig(this).getPayChannels();
		// With no channels only the alert appears; no content view is set and no views are built.
		if (channels.size() == 0) {
			showAlertDialog(false, 0, "提示", "请先配置支付类型!", "确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					}, "", null);
		} else {
			// Default channel; replaced by the saved type below and then by the adapter's channel
			// at position in initViews.
			selectedChannel = channels.get(0);
			if (getIntent() != null) {
				// A missing extra gives 0; the values go into static AppConfig fields that this
				// class reads while building orders.
				AppConfig.chargeAmount = getIntent().getIntExtra(
						EXTRA_CHARGE, 0);
				AppConfig.productTitle = getIntent()
						.getStringExtra(EXTRA_PRODUCT_TITLE);

				chargeAmount = AppConfig.chargeAmount + "";
			}

			// Clamps a negative amount from the intent to zero in AppConfig.
			if (AppConfig.chargeAmount <= 0)
			{
				AppConfig.chargeAmount = 0;
			}

			// On recreation the saved channel type, charge and list position are restored before
			// the views are built.
			if (savedInstanceState != null) {

				int curType = savedInstanceState.getInt(SAVE_PAY_TYPE, 0);
				selectedChannel = findChannelByType(curType);

				savedBill = savedInstanceState.getString(SAVE_PAY_BILL);
				position = savedInstanceState.getInt(SAVE_PAY_POSITION, 0);

			}

			LinearLayout activity_pay_center = (LinearLayout) LayoutInflater
					.from(this).inflate(ResourceIds.LayoutIds.activityPayCenter, null, false);
			this.setContentView(activity_pay_center);

			// Must run in this order: initViews creates the views and selects the channel,
			// refreshView fills them, and bindListeners attaches handlers to them.
			initViews();
			refreshView();
			bindListeners();
		}
	}

}
