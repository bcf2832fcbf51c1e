package www.zkkjgs.driver.api;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;

import www.zkkjgs.driver.apiutils.BaseOrderResp;
import www.zkkjgs.driver.apiutils.BaseResp;
import www.zkkjgs.driver.apiutils.PayResp;
import www.zkkjgs.driver.entity.AreaBean;
import www.zkkjgs.driver.entity.BdBean;
import www.zkkjgs.driver.entity.BillDay;
import www.zkkjgs.driver.entity.BillDetails;
import www.zkkjgs.driver.entity.BillMonth;
import www.zkkjgs.driver.entity.BillSummary;
import www.zkkjgs.driver.entity.CarInfo;
import www.zkkjgs.driver.entity.Category;
import www.zkkjgs.driver.entity.ChargePayDetailsList;
import www.zkkjgs.driver.entity.ChargePayType;
import www.zkkjgs.driver.entity.DateBillTask;
import www.zkkjgs.driver.entity.DispatchCountSummary;
import www.zkkjgs.driver.entity.DispatchDetail;
import www.zkkjgs.driver.entity.EventDetails;
import www.zkkjgs.driver.entity.FeedBack;
import www.zkkjgs.driver.entity.HistoryMessage;
import www.zkkjgs.driver.entity.HomeMainData;
import www.zkkjgs.driver.entity.MainMsg;
import www.zkkjgs.driver.entity.OrderDetailBean;
import www.zkkjgs.driver.entity.SysElecDispatchBean;
import www.zkkjgs.driver.entity.SystemNoticeBean;
import www.zkkjgs.driver.entity.TripBillTask;
import www.zkkjgs.driver.entity.UpdateActionBean;
import www.zkkjgs.driver.entity.UserInfo;
import www.zkkjgs.driver.entity.WayBillDetails;

/**
 * The interface Request service.
 */
public interface RequestService {
    /**
     * Login call.
     *
     * @param params the params
     * @return the call
     */
    @POST("User/Login")
    Call<BaseResp<UserInfo>> login(@QueryMap Map<String, String> params);

    /**
     * Get verify code call: the backend texts a code to the account's phone.
     *
     * @param params the params
     * @return the call
     */
    @POST("User/GetVerifyCode")
    Call<BaseResp<String>> getVerifyCode(@QueryMap Map<String, String> params);

    /**
     * Find pwd call: sets a new password with the code sent to the phone.
     *
     * @param params the params
     * @return the call
     */
    @POST("User/FindPwd")
    Call<BaseResp<String>> findPwd(@QueryMap Map<String, String> params);

    /**
     * Post user img call.
     *
     * @param parts the parts
     * @return the call
     */
    @Multipart
    @POST("ImgUpload")
    Call<BaseResp<String>> postUserImg(@PartMap Map<String, RequestBody> parts);

    /**
     * Post system notice info call.
     *
     * @param parts the parts
     * @return the call
     */
    @Multipart
    @POST("systemnotice/selectSysNoticeListById")
    Call<BaseResp<List<SystemNoticeBean>>> postSystemNoticeInfo(@PartMap Map<String, RequestBody> parts);

    /**
     * Customerservice call.
     *
     * @param params the params
     * @return the call
     */
    @GET("CustomerService/GetCustomService")
    Call<BaseResp<String>> customerservice(@QueryMap Map<String, String> params);

    /**
     * Finish call.
     *
     * @param params the params
     * @return the call
     */
    @GET("Disp/GetFinishedDisp")
    Call<BaseResp<List<WayBillDetails>>> finish(@QueryMap Map<String, String> params);

    /**
     * Exe wb call.
     *
     * @param params the params
     * @return the call
     */
    @GET("Disp/GetExeDisp")
    Call<BaseResp<WayBillDetails>> exeWB(@QueryMap Map<String, String> params);

    /**
     * Waybillinfo call.
     *
     * @param params the params
     * @return the call
     */
    @GET("Disp/GetDispDetail")
    Call<BaseResp<DispatchDetail>> waybillinfo(@QueryMap Map<String, String> params);

    /**
     * Getdispatchconutinfo call.
     *
     * @param params the params
     * @return the call
     */
    @GET("Home/GetDispatchConutInfo")
    Call<BaseResp<HomeMainData>> getdispatchconutinfo(@QueryMap Map<String, String> params);

    /**
     * Trans info call.
     *
     * @param params the params
     * @return the call
     */
    @GET("Disp/GetDispByShipperId")
    Call<BaseResp<List<WayBillDetails>>> transInfo(@QueryMap Map<String, String> params);

    /**
     * Histroy msg call.
     *
     * @param params the params
     * @return the call
     */
    @GET("Notice/GetNoticeList")
    Call<BaseResp<List<HistoryMessage>>> histroyMsg(@QueryMap Map<String, String> params);

    /**
     * Is read msg call.
     *
     * @param params the params
     * @return the call
     */
    @POST("Notice/NoticeReadAction")
    Call<BaseResp<Integer>> isReadMsg(@QueryMap Map<String, String> params);

    /**
     * Upload location call.
     *
     * @param requestBody the request body
     * @return the call
     */
    @POST("Location/DriverLocation")
    Call<BaseResp<String>> uploadLocation(@Body RequestBody requestBody);

    /**
     * Homecarslist call.
     *
     * @param params the params
     * @return the call
     */
    @GET("Home/GetCarsList")
    Call<BaseResp<java.util.List<CarInfo>>> homecarslist(@QueryMap Map<String, String> params);

    /**
     * Cancle dispatch call.
     *
     * @param params the params
     * @return the call
     */
    @POST("Home/CancelDispatch")
    Call<BaseResp<String>> canceldispatch(@QueryMap Map<String, String> params);

    /**
     * Bill call.
     *
     * @param params the params
     * @return the call
     */
    @GET("Bill/getSummary")
    Call<BaseResp<BillSummary>> bill(@QueryMap Map<String, String> params);

    /**
     * Trip bill call.
     *
     * @param params the params
     * @return the call
     */
    @GET("BillTask/GetActiveBillTaskList")
    Call<BaseResp<TripBillTask>> tripBill(@QueryMap Map<String, String> params);

    /**
     * Date bill call.
     *
     * @param params the params
     * @return the call
     */
    @GET("BillTask/GetActiveBillListByTime")
    Call<BaseResp<DateBillTask>> dateBill(@QueryMap Map<String, String> params);

    /**
     * Today bill call.
     *
     * @param params the params
     * @return the call
     */
    @GET("Bill/getBillToday")
    Call<BaseResp<BillDay>> todayBill(@QueryMap Map<String, String> params);

    /**
     * Month bill call.
     *
     * @param params the params
     * @return the call
     */
    @GET("Bill/getBillMonth")
    Call<BaseResp<BillMonth>> monthBill(@QueryMap Map<String, String> params);

    /**
     * Billdetails call.
     *
     * @param params the params
     * @return the call
     */
    @GET("BillTask/GetBillByTask")
    Call<BaseResp<List<BillDetails>>> billDetails(@QueryMap Map<String, String> params);

    /**
     * Gets charge pay details list.
     *
     * @param params the params
     * @return the charge pay details list
     */
    @GET("BillTask/GetBillByTaskAndType")
    Call<BaseResp<List<ChargePayDetailsList>>> getChargePayDetailsList(@QueryMap Map<String, String> params);

    /**
     * Gets charge pay type.
     *
     * @param params the params
     * @return the charge pay type
     */
    @GET("Bill/GetBillOutputType")
    Call<BaseResp<List<ChargePayType>>> getChargePayType(@QueryMap Map<String, String> params);

    /**
     * Batch bill call.
     *
     * @param params the params
     * @param body   the body
     * @return the call
     */
    @POST("Bill/PostBillBatch")
    Call<BaseResp<String>> batchBill(@QueryMap Map<String, String> params, @Body RequestBody body);

    /**
     * Batch bill new call.
     *
     * @param params the params
     * @param body   the body
     * @return the call
     */
    @POST("Bill/PostBillBatchInTask")
    Call<BaseResp<String>> batchBillNew(@QueryMap Map<String, String> params, @Body RequestBody body);
    /**
     * Delete bill call.
     *
     * @param params the params
     * @return the call
     */
    @GET("Bill/DeleteBill")
    Call<BaseResp<String>> deleteBill(@QueryMap Map<String, String> params);

    /**
     * Delete bill new call.
     *
     * @param params the params
     * @return the call
     */
    @GET("Bill/DeleteBillInTask")
    Call<BaseResp<String>> deleteBillNew(@QueryMap Map<String, String> params);

    /**
     * Histroy bill call.
     *
     * @param params the params
     * @return the call
     */
    @GET("Bill/getBillDetailsByYear")
    Call<BaseResp<java.util.List<BillMonth>>> histroyBill(@QueryMap Map<String, String> params);

    /**
     * Statistics call.
     *
     * @param params the params
     * @return the call
     */
    @GET("Disp/GetDispatchCountByTimespan")
    Call<BaseResp<DispatchCountSummary>> statistics(@QueryMap Map<String, String> params);

    /**
     * Feedback call.
     *
     * @param params the params
     * @param parts  the parts
     * @return the call
     */
    @Multipart
    @POST("CustomerService/Feedback")
    Call<BaseResp<String>> feedback(@PartMap() Map<String, RequestBody> params,
                                    @PartMap() Map<String, RequestBody> parts);

    /**
     * Feedback record call.
     *
     * @param params the params
     * @return the call
     */
    @GET("CustomerService/GetFeedbackList")
    Call<BaseResp<java.util.List<FeedBack>>> feedbackRecord(@QueryMap Map<String, String> params);

    /**
     * Eventreview call.
     *
     * @param params the params
     * @return the call
     */
    @GET("Event/GetEventList")
    Call<BaseResp<List<EventDetails>>> eventreview(@QueryMap Map<String, String> params);

    /**
     * Modify pwd call.
     *
     * @param params the params
     * @return the call
     */
    @POST("")
    Call<BaseResp<String>> modifyPwd(@QueryMap Map<String, String> params);

    /**
     * Event report call.
     *
     * @param params the params
     * @param parts  the parts
     * @return the call
     */
    @Multipart
    @POST("Event/ReportEvent")
    Call<BaseResp<String>> eventReport(@PartMap() Map<String, RequestBody> params,
                                       @PartMap() Map<String, RequestBody> parts);

    /**
     * Update version call.
     *
     * @param params the params
     * @return the call
     */
    @GET("Version/CheckForNewUpdate")
    Call<BaseResp<String>> updateVersion(@QueryMap Map<String, String> params);

    /**
     * Change receive call.
     *
     * @param params the params
     * @param parts  the parts
     * @return the call
     */
    @POST("Disp/ChangeReceiveV2")
    @Multipart
    Call<BaseResp<String>> changeReceive(@PartMap() Map<String, RequestBody> params,
                                         @PartMap() Map<String, RequestBody> parts);

    /**
     * Change send call.
     *
     * @param params the params
     * @param parts  the parts
     * @return the call
     */
    @POST("Disp/ChangeSendV2")
    @Multipart
    Call<BaseResp<String>> changeSend(@PartMap() Map<String, RequestBody> params,
                                      @PartMap() Map<String, RequestBody> parts);

    /**
     * Check receipt call.
     *
     * @param params the params
     * @return the call
     */
    @POST("Disp/NowRailorder")
    Call<BaseResp<String>> checkReceipt(@QueryMap Map<String, String> params);

    /**
     * Event by disp id call.
     *
     * @param params the params
     * @return the call
     */
    @GET("Event/GetEventListByDispId")
    Call<BaseResp<List<EventDetails>>> eventByDispId(@QueryMap Map<String, String> params);

    /**
     * Inc category call.
     *
     * @param params the params
     * @return the call
     */
    @GET("Bill/GetBillInputType")
    Call<BaseResp<List<Category>>> incCategory(@QueryMap Map<String, String> params);

    /**
     * Out category call.
     *
     * @param params the params
     * @return the call
     */
    @GET("Bill/GetBillOutputType")
    Call<BaseResp<List<Category>>> outCategory(@QueryMap Map<String, String> params);

    /**
     * Confirm call.
     *
     * @param body the body
     * @return the call
     */
    @POST("Disp/FinishConfirmV2")
    Call<BaseResp<String>> confirm(@Body RequestBody body);

    /**
     * Event category call.
     *
     * @param params the params
     * @return the call
     */
    @GET("Event/GetEventCategory")
    Call<BaseResp<List<Category>>> eventCategory(@QueryMap Map<String, String> params);

    /**
     * Record bill call.
     *
     * @param params the params
     * @param parts  the parts
     * @return the call
     */
    @Multipart
    @POST("Bill/PostBill")
    Call<BaseResp<String>> recordBill(@PartMap() Map<String, RequestBody> params,
                                      @PartMap() Map<String, RequestBody> parts);

    /**
     * Record bill new call.
     *
     * @param params the params
     * @param parts  the parts
     * @return the call
     */
    @Multipart
    @POST("Bill/PostBillInTask")
    Call<BaseResp<String>> recordBillNew(@PartMap() Map<String, RequestBody> params,
                                         @PartMap() Map<String, RequestBody> parts);

    /**
     * Edit bill call.
     *
     * @param params the params
     * @param parts  the parts
     * @return the call
     */
    @Multipart
    @POST("Bill/PutBill")
    Call<BaseResp<String>> editBill(@PartMap() Map<String, RequestBody> params,
                                    @PartMap() Map<String, RequestBody> parts);

    /**
     * Edit bill new call.
     *
     * @param params the params
     * @param parts  the parts
     * @return the call
     */
    @Multipart
    @POST("Bill/PutBillInTask")
    Call<BaseResp<String>> editBillNew(@PartMap() Map<String, RequestBody> params,
                                       @PartMap() Map<String, RequestBody> parts);

    /**
     * Cost report call.
     *
     * @param params the params
     * @param parts  the parts
     * @return the call
     */
    @Multipart
    @POST("Bill/PostBillWithEvent")
    Call<BaseResp<String>> costReport(@PartMap() Map<String, RequestBody> params,
                                      @PartMap() Map<String, RequestBody> parts);

    /**
     * Main call.
     *
     * @param params the params
     * @return the call
     */
    @GET("Home/GetHomePageDataReal")
    Call<BaseResp<MainMsg>> main(@QueryMap Map<String, String> params);

    /**
     * Subscribe call.
     *
     * @param params the params
     * @return the call
     */
    @POST("Notice/Subscibe")
    Call<BaseResp<String>> subscribe(@QueryMap Map<String, String> params);
    /**
     * Check for update call.
     *
     * @param params the params
     * @return the call
     */
    @POST("CheckForUpdate")
    Call<BaseResp<UpdateActionBean>> CheckForUpdate(@QueryMap Map<String, String> params);

    /**
     * Get elect dispatch call.
     *
     * @param params the params
     * @return the call
     */
    @GET("Disp/GetElectDispatch")
    Call<BaseResp<SysElecDispatchBean>> getElectDispatch(@QueryMap Map<String, String> params);

    /**
     * Commit write disp send gross v 2 call.
     *
     * @param params the params
     * @return the call
     */
    @POST("Disp/CommitWriteDispSendGrossV2")
    Call<BaseResp<String>> commitWriteDispSendGrossV2(@QueryMap Map<String, String> params);

    /**
     * Commit pda debug log call.
     *
     * @param params the params
     * @return the call
     */
    @POST("Disp/CommitPdaDebugLog")
    Call<BaseResp<String>> commitPdaDebugLog(@QueryMap Map<String, String> params);

    /**
     * Vaild corp config over hundred call.
     *
     * @param params the params
     * @return the call
     */
    @GET("Corp/VaildCorpConfigOverHundred")
    Call<BaseResp<Boolean>> VaildCorpConfigOverHundred(@QueryMap Map<String, String> params);

    /**
     * Is visible call.
     *
     * @param dispId the disp id
     * @return the call
     */
    @Multipart
    @POST("Disp/IsVisible")
    Call<BaseResp<Boolean>> isVisible(@Part("dispId") RequestBody dispId);

    /**
     * Get bd type call.
     *
     * @param dispId the disp id
     * @param file   the pound-bill picture
     * @return the call
     */
    @Multipart
    @POST("Disp/GetBDType")
    Call<BaseResp<BdBean>> getBDType(@Part("dispId") RequestBody dispId, @Part MultipartBody.Part file);

    /**
     * Order detail call.
     *
     * @param params the params
     * @return the call
     */
    @GET("Order/OrderDetail")
    Call<BaseResp<OrderDetailBean>> orderDetail(@QueryMap Map<String, String> params);

    /**
     * Area list call.
     *
     * @param params the params
     * @return the call
     */
    @GET("Order/AreaList")
    Call<BaseResp<List<AreaBean>>> areaList(@QueryMap Map<String, String> params);

    /**
     * Sure sign list call.
     *
     * @param params the params
     * @return the call
     */
    @POST("Order/SureSignList")
    Call<BaseOrderResp> sureSignList(@QueryMap Map<String, String> params);

    /**
     * Pay status call.
     *
     * @param params the params
     * @return the call
     */
    @GET("Pay/PayStatus")
    Call<PayResp> payStatus(@QueryMap Map<String, String> params);

    /**
     * Code status call.
     *
     * @param params the params
     * @return the call
     */
    @GET("Pay/CodeStatus")
    Call<PayResp> codeStatus(@QueryMap Map<String, String> params);

    /**
     * Order status call.
     *
     * @param params the params
     * @return the call
     */
    @GET("Pay/OrderStatus")
    Call<PayResp> orderStatus(@QueryMap Map<String, String> params);

    /**
     * Pay result call.
     *
     * @param params the params
     * @return the call
     */
    @GET("StopPay/PayResult")
    Call<BaseResp<Boolean>> payResult(@QueryMap Map<String, String> params);

    /**
     * Pay stop status call.
     *
     * @param params the params
     * @return the call
     */
    @GET("StopPay/PayStopStatus")
    Call<BaseResp<String>> payStopStatus(@QueryMap Map<String, String> params);

    /**
     * Pay stop app status call.
     *
     * @param params the params
     * @return the call
     */
    @GET("StopPay/PayStopAppStatus")
    Call<BaseResp<String>> payStopAppStatus(@QueryMap Map<String, String> params);
}
