package com.dranevel.photoshop.connect;

import com.dranevel.photoshop.data.HomePictureDetailsCommentRequest;
import com.dranevel.photoshop.data.HomePictureDetailsLikeRequest;
import com.dranevel.photoshop.data.SendTextAndImgRequest;
import com.dranevel.photoshop.main.TabHostModel;

import java.util.ArrayList;

/**
 * Every method here follows one pattern: build a typed request around the caller's callback, tag
 * it with a fixed "Cid" operation code, add string parameters, then queue it with add(). Parameter
 * values pass through unchanged, so callers must supply them already formatted as strings.
 */
public class YimeiJsonClient extends JsonClient {

	private String TAG = "YimeiJsonClient";

	public YimeiJsonClient(String baseUrl) {
		super(baseUrl);
	}

	/**
	 * check whether has upgrade
	 * 
	 * @param Version
	 * @param response
	 */
	public void sendupgrade(String Version, IJosnResponse response) {
		// This is the version check, Cid "001". The client always identifies itself as "ANDROID",
		// with the caller's version string.
		UpdateRequest request = new UpdateRequest(response);
		request.addParameter("Cid", "001");
		request.addParameter("Os", "ANDROID");
		request.addParameter("Version", Version);
		add(request);
	}

	/**
	 * send email register information to server
	 * 
	 * @param username
	 * @param password
	 * @param response
	 */
	public void send_register(String username, String password,
			IJosnResponse response) {
		EmailRegisterRequest request = new EmailRegisterRequest(response);
		request.addParameter("Os", "ANDROID");
		request.addParameter("Cid", "002");
		request.addParameter("Name", username);
		request.addParameter("Password", password);
		// The IMEI is read from the local database on every call rather than passed in. A missing
		// "imei" entry is sent as whatever getDBWidth returns.
		request.addParameter("IMEI", TabHostModel.getInstance().getDatabase().getDBWidth("imei"));
		add(request);
	}

	// 请求验证码
	/**
	 * send phone code request information to server
	 * 
	 * @param Mobile
	 * @param response
	 */
	public void send_code(String Mobile, IJosnResponse response) {
		PhoneCodeRequest request = new PhoneCodeRequest(response);
		// The registration code request (Cid "024") sends only the mobile number, with no Os or
		// IMEI.
		request.addParameter("Cid", "024");
		request.addParameter("Mobile", Mobile);
		add(request);
	}

	/**
	 * 提交新密码
	 * 
	 * @param phonenumber
	 * @param password
	 * @param code
	 * @param response
	 */
	public void send_newword(String phonenumber, String password, String code,
			IJosnResponse response) {
		NewWordRequest request = new NewWordRequest(response);
		// Cid "027" takes the mobile number, the new password and the code together in one
		// request.
		request.addParameter("Cid", "027");
		request.addParameter("Mobile", phonenumber);
		request.addParameter("Password", password);
		request.addParameter("Code", code);
		add(request);
	}

	/**
	 * send Phone register information to server
	 * 
	 * @param username
	 * @param password
	 * @param Longitude
	 * @param Latitude
	 * @param Code
	 * @param response
	 */
	public void send_phone_register(String username, String password,
			String Longitude, String Latitude, String Code,
			IJosnResponse response) {
		PhoneRegisterRequest request = new PhoneRegisterRequest(response);
		// Longitude and Latitude are forwarded as the caller's strings; nothing here parses or
		// range-checks them.
		request.addParameter("Cid", "025");
		request.addParameter("Name", username);
		request.addParameter("Password", password);
		request.addParameter("Longitude", Longitude);
		request.addParameter("Latitude", Latitude);
		request.addParameter("Code", Code);
		request.addParameter("Os", "ANDROID");
		request.addParameter("IMEI", TabHostModel.getInstance().getDatabase().getDBWidth("imei"));
		add(request);
	}

	/**
	 * 忘记密码发送验证码
	 * 
	 * @param Mobile
	 * @param response
	 */
	public void send_forgetword_code(String Mobile, IJosnResponse response) {
		// The forgot-password code uses Cid "026"; it has the same single "Mobile" parameter as
		// send_code but is a separate operation.
		ForgetWordRequest request = new ForgetWordRequest(response);
		request.addParameter("Cid", "026");
		request.addParameter("Mobile", Mobile);
		add(request);
	}

	/**
	 * send login
	 * 
	 * @param username
	 * @param password
	 * @param version
	 * @param response
	 */
	public void sendlogin(String username, String password, String version,
			IJosnResponse response) {
		UserLoginRequest request = new UserLoginRequest(response);
		// Login sends Version and the stored IMEI, but not "Os".
		request.addParameter("Cid", "003");
		request.addParameter("Name", username);
		request.addParameter("Version", version);
		request.addParameter("Password", password);
		request.addParameter("IMEI", TabHostModel.getInstance().getDatabase().getDBWidth("imei"));
		add(request);
	}

	/**
	 * send the device number with a vip request
	 * 
	 * @param ieme
	 * @param response
	 */
	public void sendcount(String ieme, IJosnResponse response) {
		// The Vip calls take the device number from the caller as "Deviceno"; they do not read the
		// stored IMEI the way login and register do.
		VipRequest request = new VipRequest(response);
		request.addParameter("Cid", "037");
		request.addParameter("Deviceno", ieme);
		add(request);

	}

	/**
	 * This is the same single-parameter shape as sendcount, under Cid "039".
	 */
	public void sendisvip(String ieme, IJosnResponse response) {
		IsVipRequest request = new IsVipRequest(response);
		request.addParameter("Cid", "039");
		request.addParameter("Deviceno", ieme);
		add(request);
	}

	/**
	 * This is the same single-parameter shape as sendcount, under Cid "036".
	 */
	public void sendaddvip(String ieme, IJosnResponse response) {
		AddVipRequest request = new AddVipRequest(response);
		request.addParameter("Cid", "036");
		request.addParameter("Deviceno", ieme);
		add(request);

	}

	/**
	 * send edit user picture information
	 * 
	 * @param Session
	 * @param Uid
	 * @param Nickname
	 * @param Name
	 * @param Gender
	 * @param Mobile
	 * @param Mail
	 * @param Address
	 * @param Role
	 * @param picturestring
	 * @param Des
	 * @param response
	 */
	public void send_edituserheadpicture(String Session, String Uid,
			String Nickname, String Name, String Gender, String Mobile,
			String Mail, String Address, String Role, String picturestring,
			String Des, IJosnResponse response) {
		EditUserPictureRequest request = new EditUserPictureRequest(response);
		// Cid "004" sends the whole profile on every call. Each field is added even when only the
		// head picture changes.
		request.addParameter("Cid", "004");
		request.addParameter("Session", Session);
		request.addParameter("Uid", Uid);
		request.addParameter("Nickname", Nickname);
		request.addParameter("Name", Name);
		request.addParameter("Gender", Gender);
		request.addParameter("Mobile", Mobile);
		request.addParameter("Mail", Mail);
		request.addParameter("Address", Address);
		request.addParameter("Role", Role);
		// The picture argument travels under the key "Headimg".
		request.addParameter("Headimg", picturestring);
		request.addParameter("Des", Des);
		add(request);
	}

	/**
	 * send mefa course information
	 * 
	 * @param type
	 * @param start
	 * @param response
	 */
	public void send_meifa_course(String type, String start,
			IJosnResponse response) {
		CourseMieFaListJsonRequest request = new CourseMieFaListJsonRequest(
				response);
		// Cid "005" is shared by the four course lists and the ad request; only "Classify" tells
		// them apart: SALON here, MANICURE, MAKEUP and SKIN in the sibling methods.
		request.addParameter("Cid", "005");
		request.addParameter("Type", type);
		request.addParameter("Classify", "SALON");
		request.addParameter("Start", start);
		// The page size is fixed at 20 for every paged list in this class; callers choose only
		// "Start".
		request.addParameter("Count", "20");
		add(request);
	}

	// 首页列表接口
	public void send_homelist(String start, IJosnResponse response) {
		HomeListViewRequest request = new HomeListViewRequest(response);
		request.addParameter("Cid", "035");
		request.addParameter("Start", start);
		request.addParameter("Count", "20");
		add(request);
	}

	/**
	 * 美发广告信息
	 * 
	 * @param response
	 */
	public void send_meifagood_ad(IJosnResponse response) {
		// This uses the same Cid "005" as the course lists, but with "Ad" set to "1", "Start"
		// pinned to "0", and no "Classify" or "Count".
		MeiFaAdJsonRequest request = new MeiFaAdJsonRequest(response);
		request.addParameter("Cid", "005");
		request.addParameter("Type", "ALL");
		request.addParameter("Start", "0");
		request.addParameter("Ad", "1");
		add(request);
	}

	/**
	 * send image list new information
	 * 
	 * @param start
	 * @param response
	 */
	public void send_imglistnews(String start, IJosnResponse response) {
		ShowPictureListNewsRequest request = new ShowPictureListNewsRequest(
				response);
		request.addParameter("Cid", "015");
		// Width comes from the "width" entry in the same local database and is read again on each
		// request, so a changed stored value applies to the next call.
		request.addParameter("Width", TabHostModel.getInstance().getDatabase().getDBWidth("width"));
		request.addParameter("Start", start);
		request.addParameter("Count", "20");
		add(request);
	}

	/**
	 * send selected (hot) image list info.
	 * 
	 * @param start
	 * @param response
	 */
	public void send_imglistselected(String start, IJosnResponse response) {
		ShowPictureListSelectedRequest request = new ShowPictureListSelectedRequest(
				response);
		// Cid "015" matches send_imglistnews; the extra "Hot" = "1" is the only parameter that
		// separates the selected list from the new list.
		request.addParameter("Cid", "015");
		request.addParameter("Hot", "1");
		request.addParameter("Width", TabHostModel.getInstance().getDatabase().getDBWidth("width"));
		request.addParameter("Start", start);
		request.addParameter("Count", "20");
		add(request);
	}

	/**
	 * 下载apk使用
	 * 
	 * @param downurl
	 * @param response
	 */
	public void senddown(String downurl, IJosnResponse response) {
		// Only the download URL is set; no Cid or other parameter is added to this request.
		DownAppJosnResponse request = new DownAppJosnResponse(response);
		request.setDownurl(downurl);
		add(request);
	}

	/**
	 * 发送意见反馈
	 * 
	 * @param Session
	 * @param Feedback
	 * @param Version
	 * @param Uid
	 * @param response
	 */
	public void sedn_suggestion(String Session, String Feedback,
			String Version, String Uid, IJosnResponse response) {
		SuggestionRequest request = new SuggestionRequest(response);
		request.addParameter("Cid", "029");
		request.addParameter("Session", Session);
		request.addParameter("Uid", Uid);
		request.addParameter("Feedback", Feedback);
		request.addParameter("Version", Version);
		add(request);
	}

	/**
	 * 秀我们的接口
	 * 
	 * @param Session
	 * @param Uid
	 * @param start
	 * @param response
	 */
	public void send_show(String Session, String Uid, String start,
			IJosnResponse response) {
		// This is the same request class as the new-image list, but Cid "028" plus Session and Uid
		// turn it into a different query.
		ShowPictureListNewsRequest request = new ShowPictureListNewsRequest(
				response);
		request.addParameter("Cid", "028");
		request.addParameter("Session", Session);
		request.addParameter("Uid", Uid);
		request.addParameter("Start", start);
		request.addParameter("Count", "20");
		request.addParameter("Width", TabHostModel.getInstance().getDatabase().getDBWidth("width"));
		add(request);
	}

	/**
	 * 他人中心
	 * 
	 * @param Session
	 * @param Uid
	 * @param ViewUid
	 * @param start
	 * @param response
	 */
	public void send_tashow(String Session, String Uid, String ViewUid,
			String start, IJosnResponse response) {
		TaShowRequest request = new TaShowRequest(response);
		// ViewUid is sent alongside the caller's own Uid and Session, along with paging and the
		// stored width.
		request.addParameter("Cid", "033");
		request.addParameter("ViewUid", ViewUid);
		request.addParameter("Session", Session);
		request.addParameter("Uid", Uid);
		request.addParameter("Start", start);
		request.addParameter("Count", "20");
		request.addParameter("Width", TabHostModel.getInstance().getDatabase().getDBWidth("width"));
		add(request);
	}

	/**
	 * 已评论的课程
	 * 
	 * @param Session
	 * @param Uid
	 * @param start
	 * @param response
	 */
	public void send_comment_course(String Session, String Uid, String start,
			IJosnResponse response) {
		MyCommentCourseRequest request = new MyCommentCourseRequest(response);
		// This and the following "my" lists all send Uid, Session, Start and the fixed Count; they
		// differ only by Cid and request class.
		request.addParameter("Cid", "022");
		request.addParameter("Uid", Uid);
		request.addParameter("Session", Session);
		request.addParameter("Start", start);
		request.addParameter("Count", "20");
		add(request);
	}

	/**
	 * 获取回复列表
	 * 
	 * @param Session
	 * @param Uid
	 * @param start
	 * @param response
	 */
	public void send_replylist(String Session, String Uid, String start,
			IJosnResponse response) {
		MyReplyRequest request = new MyReplyRequest(response);
		request.addParameter("Cid", "034");
		request.addParameter("Uid", Uid);
		request.addParameter("Session", Session);
		request.addParameter("Start", start);
		request.addParameter("Count", "20");
		add(request);
	}

	/**
	 * 收藏的课程
	 * 
	 * @param Session
	 * @param Uid
	 * @param start
	 * @param response
	 */
	public void send_collcet_course(String Session, String Uid, String start,
			IJosnResponse response) {
		MyCollectCourseRequest request = new MyCollectCourseRequest(response);
		request.addParameter("Cid", "012");
		request.addParameter("Uid", Uid);
		request.addParameter("Session", Session);
		request.addParameter("Start", start);
		request.addParameter("Count", "20");
		add(request);
	}

	/**
	 * 我的关注
	 * 
	 * @param Session
	 * @param Uid
	 * @param start
	 * @param response
	 */
	public void send_myfollow(String Session, String Uid, String start,
			IJosnResponse response) {
		MyFollwRequest request = new MyFollwRequest(response);
		request.addParameter("Cid", "031");
		request.addParameter("Uid", Uid);
		request.addParameter("Session", Session);
		request.addParameter("Start", start);
		request.addParameter("Count", "20");
		add(request);
	}

	/**
	 * 粉丝列表
	 * 
	 * @param Session
	 * @param Uid
	 * @param start
	 * @param response
	 */
	public void send_myfans(String Session, String Uid, String start,
			IJosnResponse response) {
		MyFansRequest request = new MyFansRequest(response);
		request.addParameter("Cid", "032");
		request.addParameter("Uid", Uid);
		request.addParameter("Session", Session);
		request.addParameter("Start", start);
		request.addParameter("Count", "20");
		add(request);
	}

	/**
	 * 已评论的秀
	 * 
	 * @param Session
	 * @param Uid
	 * @param start
	 * @param response
	 */
	public void send_comment_show(String Session, String Uid, String start,
			IJosnResponse response) {
		MyCommentShowRequest request = new MyCommentShowRequest(response);
		request.addParameter("Cid", "023");
		request.addParameter("Uid", Uid);
		request.addParameter("Session", Session);
		request.addParameter("Start", start);
		request.addParameter("Count", "20");
		add(request);
	}

	/**
	 * 收藏的秀
	 * 
	 * @param Session
	 * @param Uid
	 * @param start
	 * @param response
	 */
	public void send_collcet_show(String Session, String Uid, String start,
			IJosnResponse response) {
		MyCollectShowRequest request = new MyCollectShowRequest(response);
		request.addParameter("Cid", "021");
		request.addParameter("Uid", Uid);
		request.addParameter("Session", Session);
		request.addParameter("Start", start);
		// Of the "my" lists, only the collected-show list also sends the stored width.
		request.addParameter("Width", TabHostModel.getInstance().getDatabase().getDBWidth("width"));
		request.addParameter("Count", "20");
		add(request);
	}

	/**
	 * send mejia course information
	 * 
	 * @param type
	 * @param start
	 * @param response
	 */
	public void send_meijia_course(String type, String start,
			IJosnResponse response) {
		CourseMieJiaListJsonRequest request = new CourseMieJiaListJsonRequest(
				response);
		request.addParameter("Cid", "005");
		request.addParameter("Type", type);
		request.addParameter("Classify", "MANICURE");
		request.addParameter("Start", start);
		request.addParameter("Count", "20");
		add(request);
	}

	/**
	 * send hua zhuang course information
	 * 
	 * @param type
	 * @param start
	 * @param response
	 */
	public void send_huazhuang_course(String type, String start,
			IJosnResponse response) {
		CourseHuaZhuangListJsonRequest request = new CourseHuaZhuangListJsonRequest(
				response);
		request.addParameter("Cid", "005");
		request.addParameter("Type", type);
		request.addParameter("Classify", "MAKEUP");
		request.addParameter("Start", start);
		request.addParameter("Count", "20");
		add(request);
	}

	/**
	 * send search information
	 * 
	 * @param type
	 * @param SearchString
	 * @param start
	 * @param response
	 */
	public void send_search(String type, String SearchString, String start,
			IJosnResponse response) {
		SearchRequest request = new SearchRequest(response);
		// "Type" is always "ALL" here. The method's type argument is sent as "Classify", so
		// callers pass a classify value such as SALON or SKIN.
		request.addParameter("Cid", "040");
		request.addParameter("Type", "ALL");
		request.addParameter("SearchString", SearchString);
		request.addParameter("Classify", type);
		request.addParameter("Start", start);
		request.addParameter("Count", "20");
		add(request);
	}

	/**
	 * send hu fu course information
	 * 
	 * @param type
	 * @param start
	 * @param response
	 */
	public void send_hufu_course(String type, String start,
			IJosnResponse response) {
		CourseHuFuListJsonRequest request = new CourseHuFuListJsonRequest(
				response);
		request.addParameter("Cid", "005");
		request.addParameter("Type", type);
		request.addParameter("Classify", "SKIN");
		request.addParameter("Start", start);
		request.addParameter("Count", "20");
		add(request);
	}

	/**
	 * 教程的头信息
	 * 
	 * @param Session
	 * @param Uid
	 * @param Courseid
	 * @param response
	 */
	public void send_course_header(String Session, String Uid, String Courseid,
			IJosnResponse response) {
		CourseDetailsHeaderRequest request = new CourseDetailsHeaderRequest(
				response);
		// The course header sends Session and Uid, while the course comment list below does not.
		request.addParameter("Cid", "006");
		request.addParameter("Courseid", Courseid);
		request.addParameter("Session", Session);
		request.addParameter("Uid", Uid);
		add(request);
	}

	/**
	 * 教程的评论列表
	 * 
	 * @param Courseid
	 * @param start
	 * @param response
	 */
	public void send_course_list(String Courseid, String start,
			IJosnResponse response) {
		CourseDetailsCommentListRequest request = new CourseDetailsCommentListRequest(
				response);
		// The comment list is paged by Courseid alone, with no session.
		request.addParameter("Cid", "007");
		request.addParameter("Courseid", Courseid);
		request.addParameter("Start", start);
		request.addParameter("Count", "20");
		add(request);

	}

	/**
	 * send picture header
	 * 
	 * @param Session
	 * @param Uid
	 * @param Showid
	 * @param response
	 */
	public void send_picture_header(String Session, String Uid, String Showid,
			IJosnResponse response) {
		ShowPictureDetailsHeaderRequest request = new ShowPictureDetailsHeaderRequest(
				response);
		// The picture header is the only header that also sends the stored width.
		request.addParameter("Cid", "014");
		request.addParameter("Width", TabHostModel.getInstance().getDatabase().getDBWidth("width"));
		request.addParameter("Showid", Showid);
		request.addParameter("Uid", Uid);
		request.addParameter("Session", Session);
		add(request);
	}

	/**
	 * send picture details list information
	 * 
	 * @param Showid
	 * @param start
	 * @param response
	 */
	public void send_picture_list(String Showid, String start,
			IJosnResponse response) {
		ShowPictureDetailsCommentListRequest request = new ShowPictureDetailsCommentListRequest(
				response);
		// Like the course comment list, this is paged by Showid alone, with no session.
		request.addParameter("Cid", "016");
		request.addParameter("Showid", Showid);
		request.addParameter("Start", start);
		request.addParameter("Count", "20");
		add(request);
	}

	/**
	 * send comment information
	 * 
	 * @param Session
	 * @param Uid
	 * @param Courseid
	 * @param Content
	 * @param response
	 */
	public void send_comment(String Session, String Uid, String Courseid,
			String Content, IJosnResponse response) {
		CourseDetailsCommentRequest request = new CourseDetailsCommentRequest(
				response);
		// A top-level course comment is Cid "008"; a reply to a comment is "009" and adds ToUid
		// and Commentid.
		request.addParameter("Cid", "008");
		request.addParameter("Courseid", Courseid);
		request.addParameter("Content", Content);
		request.addParameter("Uid", Uid);
		request.addParameter("Session", Session);
		add(request);
	}

	/**
	 * 评论评论
	 * 
	 * @param Session
	 * @param Uid
	 * @param Courseid
	 * @param Content
	 * @param ToUid
	 * @param Commentid
	 * @param response
	 */
	public void send_commenttocomment(String Session, String Uid,
			String Courseid, String Content, String ToUid, String Commentid,
			IJosnResponse response) {
		CourseDetailsCommenttoCommentRequest request = new CourseDetailsCommenttoCommentRequest(
				response);
		request.addParameter("Cid", "009");
		request.addParameter("Courseid", Courseid);
		request.addParameter("Content", Content);
		request.addParameter("Uid", Uid);
		request.addParameter("Session", Session);
		request.addParameter("ToUid", ToUid);
		request.addParameter("Commentid", Commentid);
		add(request);
	}

	/**
	 * 秀晒晒评论评论接口
	 */
	public void send_picture_commenttocomment(String Session, String Uid,
			String Showid, String Content, String ToUid, String Commentid,
			IJosnResponse response) {
		// This reuses the course comment-to-comment request class, but Cid "018" and "Showid"
		// replace the "009" and "Courseid" used by send_commenttocomment.
		CourseDetailsCommenttoCommentRequest request = new CourseDetailsCommenttoCommentRequest(
				response);
		request.addParameter("Cid", "018");
		request.addParameter("Showid", Showid);
		request.addParameter("Content", Content);
		request.addParameter("Uid", Uid);
		request.addParameter("Session", Session);
		request.addParameter("ToUid", ToUid);
		request.addParameter("Commentid", Commentid);
		add(request);
	}

	/**
	 * send like information
	 * 
	 * @param Session
	 * @param Uid
	 * @param Courseid
	 * @param response
	 */
	public void send_like(String Session, String Uid, String Courseid,
			IJosnResponse response) {

		CourseDetailsLikeRequest request = new CourseDetailsLikeRequest(
				response);
		// Course like is Cid "010"; the picture like below is "019" and keys on Showid instead of
		// Courseid.
		request.addParameter("Cid", "010");
		request.addParameter("Courseid", Courseid);
		request.addParameter("Session", Session);
		request.addParameter("Uid", Uid);
		add(request);
	}

	/**
	 * send picture like request
	 * 
	 * @param Session
	 * @param Uid
	 * @param Showid
	 * @param response
	 */
	public void send_picture_like(String Session, String Uid, String Showid,
			IJosnResponse response) {
		// This request class comes from the data package, unlike most request types used in this
		// file.
		HomePictureDetailsLikeRequest request = new HomePictureDetailsLikeRequest(
				response);
		request.addParameter("Cid", "019");
		request.addParameter("Showid", Showid);
		request.addParameter("Session", Session);
		request.addParameter("Uid", Uid);
		add(request);
	}

	/**
	 * send picture comment information
	 * 
	 * @param Session
	 * @param Uid
	 * @param Showid
	 * @param Content
	 * @param response
	 */
	public void send_picture_comment(String Session, String Uid,
			String Showid, String Content, IJosnResponse response) {
		HomePictureDetailsCommentRequest request = new HomePictureDetailsCommentRequest(
				response);
		request.addParameter("Cid", "017");
		request.addParameter("Showid", Showid);
		request.addParameter("Content", Content);
		request.addParameter("Uid", Uid);
		request.addParameter("Session", Session);
		add(request);
	}

	/**
	 * send picture fav
	 * 
	 * @param Session
	 * @param Uid
	 * @param Showid
	 * @param response
	 */
	public void send_picture_fav(String Session, String Uid, String Showid,
			IJosnResponse response) {
		ShowPictureDetailsFavRequest request = new ShowPictureDetailsFavRequest(
				response);
		request.addParameter("Cid", "020");
		request.addParameter("Showid", Showid);
		request.addParameter("Uid", Uid);
		request.addParameter("Session", Session);
		add(request);

	}

	/**
	 * 关注
	 * 
	 * @param Session
	 * @param Uid
	 * @param ToUid
	 * @param Act
	 * @param response
	 */
	public void send_Followed(String Session, String Uid, String ToUid,
			String Act, IJosnResponse response) {
		SendFollowRequest request = new SendFollowRequest(response);
		// One Cid, "030", covers every Act value; Act is forwarded as given.
		request.addParameter("Cid", "030");
		request.addParameter("ToUid", ToUid);
		request.addParameter("Uid", Uid);
		request.addParameter("Act", Act);
		request.addParameter("Session", Session);
		add(request);

	}

	/**
	 * send fav information
	 * 
	 * @param Session
	 * @param Uid
	 * @param Courseid
	 * @param response
	 */
	public void send_fav(String Session, String Uid, String Courseid,
			IJosnResponse response) {
		CourseDetailsFavRequest request = new CourseDetailsFavRequest(response);
		// Course favourite is Cid "011"; picture favourite is "020".
		request.addParameter("Cid", "011");
		request.addParameter("Courseid", Courseid);
		request.addParameter("Uid", Uid);
		request.addParameter("Session", Session);
		add(request);

	}

	/**
	 * send text and picture information
	 * 
	 * @param Session
	 * @param Uid
	 * @param Content
	 * @param Showname
	 * @param tabarray
	 * @param Detail
	 * @param response
	 */
	public void send_imgandpicture(String Session, String Uid, String Content,
			String Showname, ArrayList<String> tabarray,
			ArrayList<String> Detail, IJosnResponse response) {
		SendTextAndImgRequest request = new SendTextAndImgRequest(response);
		// Cid "013" posts text together with the label and detail lists below.
		request.addParameter("Cid", "013");
		request.addParameter("Content", Content);
		request.addParameter("Showname", Showname);
		// "Label" is added only when the tag list has entries, so an empty list sends no Label key
		// at all. A null tabarray throws NullPointerException here, before anything is queued.
		if (tabarray.size( )> 0) {
			request.addLabelArray("Label", tabarray);

		}
		request.addParameter("Uid", Uid);
		request.addParameter("Session", Session);
		// Unlike Label, "Detail" is always added, even when the list is empty, and a null list is
		// passed straight to addDetailArray.
		request.addDetailArray("Detail", Detail);
		add(request);
	}

}
