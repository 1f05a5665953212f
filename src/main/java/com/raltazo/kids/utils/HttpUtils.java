/*
 * Retrofit turns each annotated method into an HTTP request and returns a Call, which the caller
 * runs with execute or enqueue and which delivers the body converted into the declared type. Every
 * method but CheckUpdate and GetAbout identifies the parent through the parent-id header, and most
 * also send the display language in the language header. Child-scoped calls carry the child id
 * either as a path segment or in a child-id header, and writes send a converted body or
 * url-encoded form fields. Each @Path name must match a placeholder in the method's URL template,
 * or Retrofit rejects the method when it is first used.
 */
package com.raltazo.kids.utils;

import com.raltazo.kids.beans.CenterAppData;
import com.raltazo.kids.beans.CenterInputType;
import com.raltazo.kids.beans.ChildQRCode;
import com.raltazo.kids.beans.evaluationreport.ChildEvaluationReportBean;
import com.raltazo.kids.beans.report.ReportDataBean;
import com.raltazo.kids.bus.BusBean;
import com.raltazo.kids.bus.ChildCenterHouseLocationBean;
import com.raltazo.kids.common.ConstantStrings;
import com.raltazo.kids.events.EventsBean;
import com.raltazo.kids.gallery.GalleryAlbumBean;
import com.raltazo.kids.gallery.GalleryPhotoBean;
import com.raltazo.kids.info.AboutBean;
import com.raltazo.kids.info.CareCenterBean;
import com.raltazo.kids.main.ChildBean;
import com.raltazo.kids.main.RegisterBean;
import com.raltazo.kids.menu.MenuBean;
import com.raltazo.kids.msgs.MsgBean;
import com.raltazo.kids.notifications.MainNotificationBean;
import com.raltazo.kids.schedule.ScheduleBean;
import com.raltazo.kids.sponsor.SponsorBean;
import com.raltazo.kids.update.VersionBean;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The care service's calls (Retrofit), relative to BuildConfig.BASE_URL.
 */
public interface HttpUtils {

    // ----------------------------------------------
    // Account, device and app
    // ----------------------------------------------

    @GET(ConstantStrings.URL_LOGIN)
    Call<ChildBean[]> Authenticate(@Query(ConstantStrings.PARAM_PHONE) String phone,
                                   @Header(ConstantStrings.HEADER_PARENTID) String providerId,
                                   @Header(ConstantStrings.HEADER_LANG) String lang);

    /**
     * Sends the RegisterBean through the Retrofit converter as the request body and reads the
     * answer as a String.
     */
    @POST(ConstantStrings.URL_REGISTERDEVICES)
    Call<String> RegisterDevice(@Body RegisterBean bean,
                                @Header(ConstantStrings.HEADER_PARENTID) String providerId,
                                @Header(ConstantStrings.HEADER_LANG) String lang);

    /**
     * Shares its URL constant with RegisterDevice but uses DELETE, naming the device by a query
     * parameter instead of a body.
     */
    @DELETE(ConstantStrings.URL_REGISTERDEVICES)
    Call<Response<Void>> UnRegisterDevice(@Header(ConstantStrings.HEADER_PARENTID) String providerId,
                                          @Query(ConstantStrings.PARAM_DEVICEID) String regId);

    /**
     * URL_APPUPDATE must contain the version placeholder; this call sends app-id and device
     * headers instead of the parent id.
     */
    @GET(ConstantStrings.URL_APPUPDATE)
    Call<VersionBean> CheckUpdate(@Path(ConstantStrings.PARAM_VERSION) String version,
                                  @Header(ConstantStrings.HEADER_APPID) String appId,
                                  @Header(ConstantStrings.HEADER_DEVICE) String device);

    // ----------------------------------------------
    // Care center
    // ----------------------------------------------

    @GET(ConstantStrings.URL_ABOUTCARECENTER)
    Call<CareCenterBean[]> GetInfo(@Header(ConstantStrings.HEADER_PARENTID) String providerId,
                                   @Header(ConstantStrings.HEADER_LANG) String lang);

    /**
     * Sends no parent id; only the language header selects the text.
     */
    @GET(ConstantStrings.URL_ABOUTICARE)
    Call<AboutBean[]> GetAbout(@Header(ConstantStrings.HEADER_LANG) String lang);

    /**
     * Sends only the parent-id header, with no language, and returns a single object rather than
     * an array.
     */
    @GET(ConstantStrings.URL_GET_CENTER_INPUT_TYPE)
    Call<CenterInputType> getCenterInputType(@Header(ConstantStrings.HEADER_PARENTID) String providerId);

    /**
     * Returns one CenterAppData object, read from the parent's center.
     */
    @GET(ConstantStrings.URL_CENTER_PROVIDED_APP_DATA)
    Call<CenterAppData> getCenterProvidedLink(@Header(ConstantStrings.HEADER_PARENTID) String providerId);

    /**
     * Returns a single sponsor bean rather than an array.
     */
    @GET(ConstantStrings.URL_SPONSOR)
    Call<SponsorBean> getAd(@Header(ConstantStrings.HEADER_PARENTID) String providerId);

    /**
     * The answer is a bare number that the converter reads into an Integer.
     */
    @GET(ConstantStrings.URL_SPONSORCOUNT)
    Call<Integer> getAdCount(@Header(ConstantStrings.HEADER_PARENTID) String providerId);

    /**
     * Unlike SendMessages, this call sends no request-date header.
     */
    @GET(ConstantStrings.URL_MSGSHistory)
    Call<MsgBean[]> GetMessages(@Header(ConstantStrings.HEADER_PARENTID) String providerId,
                                @Header(ConstantStrings.HEADER_LANG) String lang);

    @FormUrlEncoded
    @POST(ConstantStrings.URL_MSGS)
    Call<Void> SendMessages(@Field(ConstantStrings.PARAM_MESSAGEBODY) String message,
                            @Header(ConstantStrings.HEADER_PARENTID) String providerId,
                            @Header(ConstantStrings.HEADER_REQUESTDATE) String date,
                            @Header(ConstantStrings.HEADER_LANG) String lang);

    // ----------------------------------------------
    // Child
    // ----------------------------------------------

    @GET(ConstantStrings.URL_NEWS + "{" + ConstantStrings.PARAM_CHILDID + "}")
    Call<MainNotificationBean[]> GetNotifications(@Path(ConstantStrings.PARAM_CHILDID) String childId,
                                                  @Header(ConstantStrings.HEADER_PARENTID) String providerId,
                                                  @Header(ConstantStrings.HEADER_REQUESTDATE) String date,
                                                  @Header(ConstantStrings.HEADER_LANG) String lang);

    /**
     * The template is the constant followed by the child-id placeholder, so URL_ATTENDANCE must
     * end where the id segment belongs; the request date goes in a header.
     */
    @GET(ConstantStrings.URL_ATTENDANCE + "{" + ConstantStrings.PARAM_CHILDID + "}")
    Call<Response<Void>> GetAttendance(@Path(ConstantStrings.PARAM_CHILDID) String childId,
                                       @Header(ConstantStrings.HEADER_PARENTID) String providerId,
                                       @Header(ConstantStrings.HEADER_REQUESTDATE) String date);

    /**
     * Unlike the calls that append the placeholder here, URL_GET_CHILD_QR_CODE must already
     * contain the child-id placeholder itself.
     */
    @GET(ConstantStrings.URL_GET_CHILD_QR_CODE)
    Call<ChildQRCode> getChildQrCode(@Path(ConstantStrings.PARAM_CHILDID) String childId,
                                     @Header(ConstantStrings.HEADER_PARENTID) String providerId);

    /**
     * Answers with an ArrayList of reports rather than an array.
     */
    @GET(ConstantStrings.URL_GET_CHILD_EVALUATION_REPORTS + "{" + ConstantStrings.PARAM_CHILDID + "}")
    Call<ArrayList<ChildEvaluationReportBean>> getChildEvaluationReports(@Path(ConstantStrings.PARAM_CHILDID) String childId,
                                                                         @Header(ConstantStrings.HEADER_PARENTID) String providerId);

    /**
     * The header order differs from its neighbours, with the request date before the parent id, so
     * callers must pass their arguments in this order.
     */
    @GET(ConstantStrings.URL_PARENTREPORTS + "{" + ConstantStrings.PARAM_CHILDID + "}")
    Call<ReportDataBean[]> GetReports(@Path(ConstantStrings.PARAM_CHILDID) String childId,
                                      @Header(ConstantStrings.HEADER_REQUESTDATE) String date,
                                      @Header(ConstantStrings.HEADER_PARENTID) String providerId,
                                      @Header(ConstantStrings.HEADER_LANG) String lang);

    /**
     * Here the child id travels in a header, not in the path.
     */
    @GET(ConstantStrings.URL_FOOD)
    Call<MenuBean[]> GetMenu(@Header(ConstantStrings.HEADER_CHILDID) String childId,
                             @Header(ConstantStrings.HEADER_PARENTID) String providerId,
                             @Header(ConstantStrings.HEADER_REQUESTDATE) String date,
                             @Header(ConstantStrings.HEADER_LANG) String lang);

    /**
     * Takes the same arguments in the same order as GetMenu: child id, parent id, request date,
     * language.
     */
    @GET(ConstantStrings.URL_SCHEDULE)
    Call<ScheduleBean[]> GetSchedule(@Header(ConstantStrings.HEADER_CHILDID) String childId,
                                     @Header(ConstantStrings.HEADER_PARENTID) String providerId,
                                     @Header(ConstantStrings.HEADER_REQUESTDATE) String date,
                                     @Header(ConstantStrings.HEADER_LANG) String lang);

    /**
     * Has no request-date header, unlike GetMenu and GetSchedule.
     */
    @GET(ConstantStrings.URL_EVENTS)
    Call<EventsBean[]> GetEvent(@Header(ConstantStrings.HEADER_CHILDID) String childId,
                                @Header(ConstantStrings.HEADER_PARENTID) String providerId,
                                @Header(ConstantStrings.HEADER_LANG) String lang);

    /**
     * Posts event id, child id and participation status as url-encoded form fields; the parent id
     * and language still go as headers.
     */
    @FormUrlEncoded
    @POST(ConstantStrings.URL_EVENTS)
    Call<Response<Void>> SendEvents(@Field(ConstantStrings.PARAM_EVENTID) int eventId,
                                    @Field(ConstantStrings.PARAM_CHILDID) String childId,
                                    @Field(ConstantStrings.PARAM_PARTICIPATING) String status,
                                    @Header(ConstantStrings.HEADER_PARENTID) String providerId,
                                    @Header(ConstantStrings.HEADER_LANG) String lang);

    /**
     * The child id is appended as the last path segment of URL_GETPHOTOALBUMS.
     */
    @GET(ConstantStrings.URL_GETPHOTOALBUMS + "{" + ConstantStrings.PARAM_CHILDID + "}")
    Call<GalleryAlbumBean[]> GetAlbum(@Path(ConstantStrings.PARAM_CHILDID) String childId,
                                      @Header(ConstantStrings.HEADER_PARENTID) String providerId,
                                      @Header(ConstantStrings.HEADER_LANG) String lang);

    /**
     * Takes the same parameters and returns the same type as GetAlbum, but uses a different URL
     * constant.
     */
    @GET(ConstantStrings.URL_PHOTOALBUM + "{" + ConstantStrings.PARAM_CHILDID + "}")
    Call<GalleryAlbumBean[]> Shared(@Path(ConstantStrings.PARAM_CHILDID) String childId,
                                    @Header(ConstantStrings.HEADER_PARENTID) String providerId,
                                    @Header(ConstantStrings.HEADER_LANG) String lang);

    /**
     * Retrofit fills three placeholders in URL_GET_CHILD_ALBUM_PHOTOS: child id, album id and page
     * offset, with the ints written as decimal text.
     */
    @GET(ConstantStrings.URL_GET_CHILD_ALBUM_PHOTOS)
    Call<ArrayList<GalleryPhotoBean>> getAlbumPhotos(@Path(ConstantStrings.PARAM_CHILDID) String childId,
                                                     @Path(ConstantStrings.PARAM_ALBUMID) int albumId,
                                                     @Path(ConstantStrings.PARAM_PAGE_OFFSET) int pageOffset,
                                                     @Header(ConstantStrings.HEADER_PARENTID) String providerId,
                                                     @Header(ConstantStrings.HEADER_LANG) String lang);

    /**
     * busId is sent in the child-id header.
     */
    @GET(ConstantStrings.URL_BUS)
    Call<BusBean[]> GetBus(@Header(ConstantStrings.HEADER_CHILDID) String busId,
                           @Header(ConstantStrings.HEADER_PARENTID) String providerId,
                           @Header(ConstantStrings.HEADER_LANG) String lang);

    /**
     * Returns a single location bean and sends no language header.
     */
    @GET(ConstantStrings.URL_CENTERHOUSELOCATION)
    Call<ChildCenterHouseLocationBean> getCenterHouseLocation(@Header(ConstantStrings.HEADER_CHILDID) String childId,
                                                              @Header(ConstantStrings.HEADER_PARENTID) String providerId);
}
