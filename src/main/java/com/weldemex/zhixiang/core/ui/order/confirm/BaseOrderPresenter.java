/*
 * Drives the order confirmation and payment screen. subscribe loads the order info and a cover
 * image together and shows the header, price and payment choices. It uses mCourseId when
 * mTargetType is empty, and otherwise uses mTargetId with a cover chosen by type.
 * createOrderAndPay builds the request from the cached mOrderInfo, creates the order and then pays
 * it, so subscribe's load must finish first. payOrderByCoin and payOrderByRMB pay an order that
 * already exists. responseDeal routes a payment response to completion, a form page or a payment
 * URL.
 */
package com.weldemex.zhixiang.core.ui.order.confirm;

import android.text.TextUtils;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.app.http.ErrorResult;
import com.weldemex.zhixiang.core.bean.order.OrderInfo;
import com.weldemex.zhixiang.core.module.order.service.IOrderService;
import com.weldemex.zhixiang.core.module.order.service.OrderServiceImpl;
import com.weldemex.zhixiang.core.module.plugin.service.IPluginService;
import com.weldemex.zhixiang.core.module.plugin.service.PluginServiceImpl;
import com.weldemex.zhixiang.core.module.school.service.ISchoolService;
import com.weldemex.zhixiang.core.module.school.service.SchoolServiceImpl;
import com.weldemex.zhixiang.core.module.study.classroom.service.ClassroomServiceImpl;
import com.weldemex.zhixiang.core.module.study.classroom.service.IClassroomService;
import com.weldemex.zhixiang.core.module.study.course.service.CourseServiceImpl;
import com.weldemex.zhixiang.core.module.study.course.service.ICourseService;
import com.weldemex.zhixiang.core.module.study.goods.service.GoodsServiceImpl;
import com.weldemex.zhixiang.core.module.study.goods.service.IGoodsService;
import com.weldemex.zhixiang.core.module.study.itembank.exercises.unjoin.service.IItemBankExerciseService;
import com.weldemex.zhixiang.core.module.study.itembank.exercises.unjoin.service.ItemBankExerciseServiceImpl;
import com.weldemex.zhixiang.core.module.user.service.IUserService;
import com.weldemex.zhixiang.core.module.user.service.UserServiceImpl;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;
import com.weldemex.zhixiang.core.ui.base.BaseRecyclePresenter;
import com.weldemex.zhixiang.core.util.CompatibleUtils;
import com.weldemex.zhixiang.core.util.encrypt.XXTEA;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BaseOrderPresenter extends BaseRecyclePresenter implements ConfirmOrderContract.Presenter {

    /**
     * Keys used in the order request map and read from the JSON responses.
     */
    public static final String COUPON_CODE = "couponCode";
    public static final String COIN_PAYAMOUNT = "coinPayAmount";
    public static final String PAY_PASSWORD = "payPassword";
    public static final String TARGET_TYPE = "targetType";
    public static final String TARGET_ID = "targetId";
    public static final String APP_PAY = "appPay";
    public static final String PAYMENT = "payment";
    public static final String VIP_NUM = "num";
    public static final String VIP_UNIT = "unit";
    public static final String ORDER_ID = "id";
    public static final String STATUS = "status";
    public static final String STATUS_PAID = "paid";
    public static final String PAYMENT_HTML = "paymentHtml";


    /**
     * Read only on the path where mTargetType is empty. Neither constructor sets it, so callers
     * assign it directly, and it stays 0 otherwise.
     */
    public int mCourseId;
    public int mTargetId;
    public String mTargetType;
    public OrderInfo mOrderInfo;
    public ICourseService mCourseService;
    public IOrderService mOrderService;
    public IClassroomService mClassroomService;
    public IPluginService mPluginService;
    public IItemBankExerciseService mIItemBankExerciseService;
    public IUserService mUserService;
    public ISchoolService mSchoolService;
    /**
     * On the typed path this replaces the server's totalPrice in onNext.
     */
    public double mPrice;
    protected ConfirmOrderContract.View mView;

    /**
     * Leaves mTargetType null, which sends subscribe down the course-order path.
     */
    public BaseOrderPresenter(ConfirmOrderContract.View view) {
        this.mCourseService = new CourseServiceImpl();
        this.mOrderService = new OrderServiceImpl();
        this.mClassroomService = new ClassroomServiceImpl();
        this.mPluginService = new PluginServiceImpl();
        this.mView = view;
        this.mIItemBankExerciseService = new ItemBankExerciseServiceImpl();
        this.mUserService = new UserServiceImpl();
        this.mSchoolService = new SchoolServiceImpl();
    }

    public BaseOrderPresenter(ConfirmOrderContract.View view, int targetId, String targetType, double price) {
        this.mCourseService = new CourseServiceImpl();
        this.mOrderService = new OrderServiceImpl();
        this.mClassroomService = new ClassroomServiceImpl();
        this.mPluginService = new PluginServiceImpl();
        this.mView = view;
        this.mIItemBankExerciseService = new ItemBankExerciseServiceImpl();
        this.mUserService = new UserServiceImpl();
        this.mSchoolService = new SchoolServiceImpl();
        this.mTargetId = targetId;
        this.mTargetType = targetType;
        this.mPrice = price;
    }

    public final IGoodsService mGoodsService = new GoodsServiceImpl();

    @Override
    public void subscribe() {
        //课程订单
        if (TextUtils.isEmpty(mTargetType)) {
            // zip emits only after both the order request and the cover request succeed. The
            // combining lambda shows the header before onNext shows prices, and a failure in
            // either request closes the screen.
            Observable.zip(mOrderService.postCourseOrderInfo(mCourseId, WeldemexApp.app.token), getCourseCover(mCourseId),
                    (orderInfo, cover) -> {
                        mView.showOrderInfo(cover, orderInfo.title);
                        return orderInfo;
                    }).subscribe(new BaseSubscriber<OrderInfo>(mSubscriptions) {
                @Override
                public void onStart() {
                    super.onStart();
                    mView.showLoadingDialog("");
                }

                @Override
                public void onError(ErrorResult.Error error) {
                    super.onError(error);
                    ToastUtils.showShort(R.string.confirm_class_order_error_hint);
                    mView.close();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    mView.dismissLoadingDialog();
                }

                @Override
                public void onNext(OrderInfo orderInfo) {
                    mOrderInfo = orderInfo;
                    // Only this path guards against a null order; the typed path below assumes the
                    // order is present.
                    if (orderInfo != null) {
                        mView.showPriceInfo(orderInfo);
                        mView.showPaymentInfo(orderInfo);
                    }
                }
            });
        } else {
            Observable<String> stringObservable;
            if (StringUtils.equals("course", mTargetType)) {
                stringObservable = getCourseCover(mTargetId);
            } else if (StringUtils.equals("classroom", mTargetType)) {
                stringObservable = getClassroomCover(mTargetId);
            } else {
                // Any type other than "course" or "classroom" is treated as a VIP level id.
                stringObservable = getVIPCover(mTargetId);
            }
            Observable.zip(mOrderService.postOrderInfo(mTargetId, mTargetType, WeldemexApp.app.token), stringObservable,
                    (orderInfo, cover) -> {
                        mView.showOrderInfo(cover, orderInfo.title);
                        return orderInfo;
                    }).subscribe(new BaseSubscriber<OrderInfo>(mSubscriptions) {
                @Override
                public void onStart() {
                    super.onStart();
                    mView.showLoadingDialog("");
                }

                @Override
                public void onError(ErrorResult.Error error) {
                    super.onError(error);
                    mView.showToast(error.message);
                    mView.close();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    mView.dismissLoadingDialog();
                }

                @Override
                public void onNext(OrderInfo orderInfo) {
                    mOrderInfo = orderInfo;
                    // Overrides the server total with the constructor's price and fixes the price
                    // type to "RMB" before display.
                    mOrderInfo.totalPrice = mPrice;
                    mOrderInfo.priceType = "RMB";
                    mView.showPriceInfo(orderInfo);
                    mView.showPaymentInfo(orderInfo);
                }
            });
        }
    }

    @Override
    public Observable<String> getCourseCover(int courseId) {
        // flatMap to just acts as a map to the cover's middle-size URL.
        return mCourseService.getCourse(courseId, WeldemexApp.app.token)
                .flatMap(courseProject -> Observable.just(courseProject.courseSet.cover.middle));
    }

    @Override
    public Observable<String> getClassroomCover(int classroomId) {
        return mClassroomService.getClassroom(classroomId, WeldemexApp.app.token)
                .flatMap(classroomBean -> Observable.just(classroomBean.cover.middle));
    }

    @Override
    public Observable<String> getVIPCover(int vipId) {
        // Emits the VIP level's icon as the cover.
        return mPluginService.getVipLevel(vipId).flatMap(vipLevel -> Observable.just(vipLevel.getIcon()));
    }

    @Override
    public Observable<String> getItemBankExerciseCover(int exerciseId) {
        return mIItemBankExerciseService.getItemBankExercises(exerciseId, WeldemexApp.app.token)
                .flatMap(itemBankExercisesProject -> Observable.just(itemBankExercisesProject.getCover().middle));
    }

    /**
     * @param payWay        "wechat,alipay,coin"
     */
    @Override
    public void createOrderAndPay(String payWay, String payPassword, double amount, int couponPostion, String buyType) {
        // The map is built before any network call, so a missing mOrderInfo fails right here.
        Map<String, String> map = createParameter(payWay, payPassword, amount, couponPostion, buyType);
        // Order creation runs on the io scheduler. The created order's "id" and the cached
        // targetType then feed goPay, and results come back on the main thread for UI work.
        mOrderService.createOrder(map, WeldemexApp.app.token)
                .subscribeOn(Schedulers.io())
                .flatMap(jsonObject -> {
                    if (jsonObject != null) {
                        String orderId = jsonObject.get(ORDER_ID).getAsString();
                        return mOrderService.goPay(orderId, mOrderInfo.targetType, payWay, WeldemexApp.app.token);
                    }
                    mView.hideLoading();
                    mView.showToast(R.string.pay_fail);
                    return null;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<JsonObject>(mSubscriptions) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        mView.showLoadingDialog("");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        mView.dismissLoadingDialog();
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        // Error code 5002605 is shown through showPasswordError and every other
                        // code as a toast. The loading dialog is dismissed by onFinish.
                        if (5002605 == error.code) {
                            mView.showPasswordError(error.message);
                        } else {
                            mView.showToast(error.message);
                        }

                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        // The pay response's "sn" is passed as the order id, so updateOrderList
                        // receives it rather than the created "id".
                        JsonElement sn = jsonObject.get("sn");
                        responseDeal(jsonObject, sn.getAsString(), payWay);
                    }
                });
    }

    @Override
    public void payOrderByCoin(String orderId, String price, String password) {
        // The password is XXTEA-encrypted and Base64-encoded before sending, so the plain password
        // never goes into the request.
        mOrderService.payOrderByCoin(orderId, price, XXTEA.encryptToBase64String(password, "WeldeMex"), WeldemexApp.app.token)
                .subscribe(new BaseSubscriber<JsonObject>(mSubscriptions) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        mView.showLoadingDialog("");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        mView.dismissLoadingDialog();
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        if (5002605 == error.code) {
                            mView.showPasswordError(error.message);
                        } else {
                            mView.showToast(error.message);
                        }

                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        // Only a "paid" status triggers success; any other status just ends with
                        // the dialog dismissed.
                        String state = jsonObject.get(STATUS).getAsString();
                        if (StringUtils.equals(state, STATUS_PAID)) {
                            mView.showToast(R.string.join_success);
                            mView.updateOrderList(orderId);
                            mView.onPayFinish();
                        }
                    }
                });
    }

    @Override
    public void payOrderByRMB(String payWay, String orderId) {
        // Pays an existing order; responseDeal gets the caller's orderId, unlike
        // createOrderAndPay, which passes "sn".
        mOrderService.payOrderByRMB(payWay, orderId, WeldemexApp.app.token)
                .subscribe(new BaseSubscriber<JsonObject>(mSubscriptions) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        mView.showLoadingDialog("");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        mView.dismissLoadingDialog();
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        mView.showToast(error.message);
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        responseDeal(jsonObject, orderId, payWay);
                    }
                });
    }

    /**
     * The last parameter, named mTargetType, hides the field; here it carries the buy type passed
     * to createOrderAndPay.
     */
    private Map<String, String> createParameter(String payWay, String payPassword, double amount, int couponPostion, String mTargetType) {
        Map<String, String> map = new HashMap<>();
        // A couponPostion of -1 means no coupon. Otherwise it indexes availableCoupons, so
        // position 0 sends the first coupon's code, and a position past the end throws.
        if (couponPostion != -1 && mOrderInfo.availableCoupons != null && mOrderInfo.availableCoupons.size() > 0) {
            map.put(COUPON_CODE, mOrderInfo.availableCoupons.get(couponPostion).code);
        }

        if (StringUtils.equals("coin", payWay)) {
            // The amount goes through double-to-string conversion, e.g. 12.5 becomes "12.5" and 10
            // becomes "10.0".
            map.put(COIN_PAYAMOUNT, amount + "");
            map.put(PAY_PASSWORD, XXTEA.encryptToBase64String(payPassword, "WeldeMex"));
        }
        map.put(TARGET_TYPE, mOrderInfo.targetType);
        // The numeric targetId is written first and then replaced by specsId for "goodsSpecs"
        // orders.
        map.put(TARGET_ID, mOrderInfo.targetId + "");
        if (StringUtils.equals("goodsSpecs", mOrderInfo.targetType)) {
            map.put(TARGET_ID, mOrderInfo.specsId);
        }
        map.put(APP_PAY, "Y");
        map.put(PAYMENT, payWay);
        if (StringUtils.equals("vip", mOrderInfo.targetType)) {
            // For VIP orders, the buy type is sent when CompatibleUtils.isSupportVersion(21) is
            // true; otherwise the order's duration and unit type are sent as "num" and "unit".
            if (CompatibleUtils.isSupportVersion(21)) {
                map.put("buyType", mTargetType);
            } else {
                map.put(VIP_NUM, "" + mOrderInfo.duration);
                map.put(VIP_UNIT, mOrderInfo.unitType);
            }
        }
        return map;
    }

    private void responseDeal(JsonObject jsonObject, String orderId, String payWay) {
        // Loading is hidden before branching, so every outcome starts with it cleared.
        mView.hideLoading();
        // A "paid" status ends the flow at once with success, a list update and onPayFinish,
        // skipping the payment-page handling below.
        if (StringUtils.equals(STATUS_PAID, jsonObject.get(STATUS).getAsString())) {
            mView.showToast(R.string.join_success);
            mView.updateOrderList(orderId);
            mView.onPayFinish();
            return;
        }

        if (StringUtils.equals("alipay", payWay)
                || StringUtils.equals("Alipay_LegacyWap", payWay)) {
            String paymentHtml = jsonObject.get(PAYMENT_HTML).getAsString();
            // replaceFirst changes only the first occurrence of the lowercase text "post" anywhere
            // in the HTML, e.g. method="post" becomes method="get"; any later occurrences stay.
            Pattern p = Pattern.compile("post");
            Matcher m = p.matcher(paymentHtml);
            paymentHtml = m.replaceFirst("get");
            mView.onAlipay(paymentHtml, orderId);

        } else if (StringUtils.equals("wechat", payWay)
                || StringUtils.equals("WechatPay_MWeb", payWay)) {
            // Gson's JsonObject.get returns null for an absent key, which is how a missing payment
            // URL is detected. Pay ways other than the four named ones, such as "coin", get no
            // further handling after loading is hidden.
            if (jsonObject.get("paymentUrl") == null) {
                mView.showWxPayNotSupportToast();
            } else {
                String url = jsonObject.get("paymentUrl").getAsString();
                mView.onWxPay(url, orderId);
            }
        }
    }

    @Override
    public boolean isOpenUserTerms() {
        // Terms are on only when the school's purchase agreement flag is exactly "1".
        return StringUtils.equals(mSchoolService.getCoursePurchaseAgreement().getOpen(), "1");
    }
}
