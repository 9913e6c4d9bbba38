/*
 * Builds the endpoint strings the app requests, one static method per endpoint, and keeps no state
 * of its own. The api/v1 methods read a base URL from the application's stored settings on every
 * call and append a fixed path. They use POSITION_BASE_URL for the recruitment endpoints and
 * MOBILE_BASE_URL for the rest, so a changed setting applies from the next call on. The quiz,
 * lesson, radar and similar methods return bare relative paths with no host. Two methods also put
 * the current user's ID and avatar from ConfigManager into query parameters.
 */
package com.belriro.util;

import com.belriro.gwy.ExamApplication;

/**
 * <p class="detail">
 * url管理
 * </p>
 */
public class Urls {
	/************************** 招聘 *****************************************************************************/
	public static String getPositionUrl() {
		// The path is joined straight onto the stored base with no separator, so the base must end
		// in a slash. If POSITION_BASE_URL is unset, the empty default leaves only the relative
		// path api/v1/search.
		return ExamApplication.getString("POSITION_BASE_URL","")+"api/v1/search";
	}
	public static String getPositionFilterUrl(){
		// Uses the same base and prefix as the search endpoint, with filter as an extra segment.
		return ExamApplication.getString("POSITION_BASE_URL","")+"api/v1/search/filter";
	}
	public static String getPositionHomeUrl(){
		return ExamApplication.getString("POSITION_BASE_URL","")+"api/v1/home";
	}
	public static String getPositionAreaUrl(){
		return ExamApplication.getString("POSITION_BASE_URL","")+"api/v1/area";
	}
	/**
	 * pos_id is concatenated verbatim, so it must already be a valid path segment. A null id
	 * becomes the text null through string concatenation, giving api/v1/position/null after the
	 * base.
	 */
	public static String getPositionDetailUrl(String pos_id){
		return ExamApplication.getString("POSITION_BASE_URL","")+"api/v1/position/"+pos_id;
	}
	/********************************* 话题 ****************************************************/
	public static String getSubjectListUrl(){
		// Topic endpoints switch to MOBILE_BASE_URL, and every later method in this class that
		// reads a stored base reads this same key.
		return ExamApplication.getString("MOBILE_BASE_URL","")+"api/v1/tweet/topic";
	}
	public static String getSubjectDetailUrl(String subject_id){
		return ExamApplication.getString("MOBILE_BASE_URL","")+"api/v1/tweet/topic/"+subject_id;
	}
	
	/********************************* 动态 ****************************************************/
	public static String getTweetListUrl(){
		return ExamApplication.getString("MOBILE_BASE_URL","")+"api/v1/tweet";
	}
	public static String getMyTweetListUrl(){
		return ExamApplication.getString("MOBILE_BASE_URL","")+"api/v1/tweet/my";
	}
	public static String getTweetDetailUrl(String tweet_id){
		// With tweet id 42 this yields the base followed by api/v1/tweet/42; the like and
		// cancel-like builders below extend this same path.
		return ExamApplication.getString("MOBILE_BASE_URL","")+"api/v1/tweet/"+tweet_id;
	}
	public static String getTweetLikeUrl(String tweet_id){
		// Like and cancel-like differ only in the last segment. Id 42 gives api/v1/tweet/42/like
		// here and api/v1/tweet/42/cancelLike in the next method.
		return ExamApplication.getString("MOBILE_BASE_URL","")+"api/v1/tweet/"+tweet_id+"/like";
	}
	public static String getTweetCancelLikeUrl(String tweet_id){
		return ExamApplication.getString("MOBILE_BASE_URL","")+"api/v1/tweet/"+tweet_id+"/cancelLike";
	}
	public static String getTweetImgUploadUrl(){
		// Takes no id, so the upload target is the same fixed path for every tweet.
		return ExamApplication.getString("MOBILE_BASE_URL","")+"api/v1/tweet/image/upload";
	}
	public static String getSendCommentUrl(){
		return ExamApplication.getString("MOBILE_BASE_URL","")+"api/v1/tweet/review";
	}
	/********************************* 上岸计划 ****************************************************/
	public static String getSettingIndex(){
		return ExamApplication.getString("MOBILE_BASE_URL","")+"api/v1/setting/index";
	}
	/********************************* 面试 ****************************************************/
	public static String getFacePaper(){
		return ExamApplication.getString("MOBILE_BASE_URL","")+"api/v1/face/paper";
	}
	public static String getFacePaperById(String id){
		// The paper id is appended as one more segment, for example api/v1/face/paper/9 for id 9.
		return ExamApplication.getString("MOBILE_BASE_URL","")+"api/v1/face/paper/"+id;
	}
	public static String getSubmitInterviewUrl(){
		return ExamApplication.getString("MOBILE_BASE_URL","")+"api/v1/face/exercise/submit";
	}
	public static String getInterviewHistoryUrl(){
		return ExamApplication.getString("MOBILE_BASE_URL","")+"api/v1/face/exercise";
	}
	public static String getInterviewDetailByIdUrl(String id){
		// Shares the api/v1/face/exercise prefix with the history list above and adds the exercise
		// id after it.
		return ExamApplication.getString("MOBILE_BASE_URL","")+"api/v1/face/exercise/"+id;
	}
	/********************************* 面试管理 ****************************************************/
	public static String getFaceManageListUrl(){
		return ExamApplication.getString("MOBILE_BASE_URL","")+"api/v1/face/manage";
	}
	public static String getFaceManageByIdUrl(String id){
		return ExamApplication.getString("MOBILE_BASE_URL","")+"api/v1/face/manage/"+id;
	}
	public static String getInterviewMarkUrl(String id){
		// The mark action sits under the same managed-interview path as the detail builder, with
		// mark appended after the id.
		return ExamApplication.getString("MOBILE_BASE_URL","")+"api/v1/face/manage/"+id+"/mark";
	}
	/********************************* 行测模考 ****************************************************/
	public static String getQuizIndexUrl(){
		return ExamApplication.getString("MOBILE_BASE_URL","")+"api/v1/quiz/index";
	}
	public static String getQuizAreaUrl(String cate_id){
		// The category id comes before area here (api/v1/quiz/7/area), while the next method puts
		// it after (api/v1/quiz/area/7), so the two are not interchangeable.
		return ExamApplication.getString("MOBILE_BASE_URL","")+"api/v1/quiz/"+cate_id+"/area";
	}
	public static String setQuizAreaUrl(String cate_id){
		return ExamApplication.getString("MOBILE_BASE_URL","")+"api/v1/quiz/area/"+cate_id;
	}
	/**
	 * 刷题
	 *
	 * @return
	 */
	public static String getDoExerciseUrl(String course_id) {
		// From here the quiz methods prepend no base URL and return only a relative path; course 3
		// gives quiz/course/3/doExercise.
		return "quiz/course/" + course_id + "/doExercise";
	}

	/**
	 * 刷题记录列表
	 *
	 * @param course_id
	 * @return
	 */
	public static String getCoursePapersUrl(String course_id) {
		return "quiz/course/" + course_id + "/papers";
	}

	/**
	 * 提交答案
	 *
	 * @param exercise_id
	 * @return
	 */
	public static String getExerciseSubmitUrl(int exercise_id) {
		// Int ids are printed in decimal, so exercise 15 gives quiz/exercise/15/submit, and a
		// negative id would give a path such as quiz/exercise/-1/submit.
		return "quiz/exercise/" + exercise_id + "/submit";
	}

	/**
	 * 刷题报告
	 *
	 * @param report_id
	 * @return
	 */
	public static String getExerciseReportUrl(int report_id) {
		return "quiz/report/" + report_id;
	}

	/**
	 * 刷题详情
	 *
	 * @return
	 */
	public static String getExerciseDetailUrl(int exercise_id) {
		// Same path as the submit builder without its last segment, so detail and submit for one
		// exercise share the quiz/exercise/<id> prefix.
		return "quiz/exercise/" + exercise_id;
	}

	/**
	 * 标记收藏
	 *
	 * @param fav_id
	 * @return
	 */
	public static String getFavoriteToggleUrl(int fav_id) {
		return "quiz/favorite/" + fav_id + "/toggle";
	}

	/**
	 * 移除错题
	 *
	 * @param wrong_id
	 * @return
	 */
	public static String getIncorrectRemoveUrl(int wrong_id) {
		return "quiz/incorrect/" + wrong_id + "/remove";
	}

	/**
	 * 下一题
	 *
	 * @param exercise_id
	 * @return
	 */
	public static String getExerciseNextDoUrl(int exercise_id) {
		// Adds nextDo to the exercise path; exercise 15 gives quiz/exercise/15/nextDo.
		return "quiz/exercise/" + exercise_id + "/nextDo";
	}

	/**
	 * 发表题目评论
	 *
	 * @param timu_id
	 * @return
	 */
	public static String getReviewCreateUrl(String timu_id) {
		// Takes the question id as a String, while getTimuReviewsUrl below takes an int. Both
		// build paths under quiz/timu/<id>.
		return "quiz/timu/" + timu_id + "/review/create";
	}

	/**
	 * 给评论点赞
	 *
	 * @param review_id
	 * @return
	 */
	public static String getReviewLike(int review_id) {
		// Review actions are addressed by review id, not question id, under quiz/timu/review/<id>;
		// review 8 gives quiz/timu/review/8/like.
		return "quiz/timu/review/" + review_id + "/like";
	}

	/**
	 * 给已点赞的评论取消点赞
	 *
	 * @param review_id
	 * @return
	 */
	public static String getReviewCancelLike(int review_id) {
		return "quiz/timu/review/" + review_id + "/cancelLike";
	}

	/**
	 * 题干解析
	 *
	 * @param timu_id
	 * @return
	 */
	public static String getTimuReviewsUrl(int timu_id) {
		return "quiz/timu/" + timu_id + "/reviews";
	}

	public static String getZhentiListUrl(int course_id) {
		// Returns quiz/zhenti/ followed by the course id, with no trailing segment.
		return "quiz/zhenti/" + course_id;
	}

	/********************************* 行测模考 结束  *********************************************/

	/**
	 * 课程列表
	 *
	 * @return
	 */
	public static String getCourseList() {
		// Returns to the base-prefixed form, reading MOBILE_BASE_URL at call time.
		return ExamApplication.getString("MOBILE_BASE_URL","") + "api/v1/course/home";
	}

	/**
	 * 课程帮助信息
	 *
	 * @return
	 */
	public static String getCourseHelpUrl(String url, int course_id, String expire_day, String help_num) {
		// The given url must already end in ? or & because course_id is appended straight after
		// it. With a url ending in ? and course 5, the result starts with ?course_id=5&uid=
		// followed by the user ID. The user ID and avatar are read from ConfigManager on each
		// call, and every value is inserted verbatim.
		return url + "course_id=" + course_id + "&uid=" + ConfigManager.instance().getUserID() + "&avatar=" + ConfigManager.instance().getUserAvatar()
				+ "&expireday=" + expire_day + "&help_num=" + help_num;
	}

	/**
	 * 分享课程
	 *
	 * @param course_id
	 * @return
	 */
	public static String getCourseShareUrl(int course_id) {
		// Uses a fixed host instead of a stored base, so this share link does not follow
		// MOBILE_BASE_URL.
		return "http://www.site.example/course/" + course_id;
	}

	/**
	 * 分享给好友
	 *
	 * @return
	 */
	public static String getInviteVipUrl() {
		// Adds the current user's ID and avatar from ConfigManager as query parameters on the
		// stored base, read on each call.
		return ExamApplication.getString("MOBILE_BASE_URL","")+ "/invitevip?uid=" + ConfigManager.instance().getUserID()
				+ "&avatar=" + ConfigManager.instance().getUserAvatar();
	}

	/**
	 * 获取用户vip会员状态
	 *
	 * @return
	 */
	public static String getUserVipUrl() {
		return ExamApplication.getString("MOBILE_BASE_URL","")+"api/v1/user/getvip";
	}

	/**
	 * 用户已看题干数
	 *
	 * @return
	 */
	public static String getViewtimuUrl() {
		return ExamApplication.getString("MOBILE_BASE_URL","")+"api/v1/user/viewtimu";
	}

	/**
	 * 获取工作内容相关地区
	 *
	 * @return
	 */
	public static String getRadarAreaUrl() {
		// The area and category lookups that follow share the api/v1/radar prefix.
		return ExamApplication.getString("MOBILE_BASE_URL","")+"api/v1/radar/getarea";
	}

	/**
	 * 获取工作内容相关类型
	 *
	 * @return
	 */
	public static String getRadarCateUrl() {
		return ExamApplication.getString("MOBILE_BASE_URL","")+"api/v1/radar/getcate";
	}

	/*****************************************
	 * 以上是新版首页接口
	 **************************************************/
	public static String getAddJobUrl() {
		// Every method from here to the end takes no arguments. Each returns a fixed relative path
		// with no base or query string, led by a segment such as radar, lesson, quiz, face, order,
		// ucenter, course or video.
		return "radar/addjob";
	}

	public static String getAudioAuthUrl() {
		return "lesson/getAudioAuth";
	}

	public static String getCertListUrl() {
		// The cert, major and school lists share the radar/sys prefix.
		return "radar/sys/cert";
	}

	public static String getCouponListUrl() {
		return "ucenter/coupon";
	}

	public static String getEnterSignUrl() {
		return "lesson/getentersign";
	}

	public static String getExamFeedback() {
		return "quiz/timu/review/feedback";
	}

	public static String getExerciseChoutiUrl() {
		return "quiz/chouti";
	}

	public static String getExerciseDataUrl() {
		return "quiz/stat";
	}

	public static String getExerciseHistoryUrl() {
		return "quiz/history";
	}

	public static String getFaceJoinexamUrl() {
		return "face/joinexam";
	}

	public static String getFaceSimListUrl() {
		return "face/simlist";
	}

	public static String getFaceSimUrl() {
		return "face/sim";
	}

	public static String getFavoriteFetchUrl() {
		// Favorite and incorrect-question endpoints come in fetch and range pairs under
		// quiz/favorite and quiz/incorrect.
		return "quiz/favorite/fetch";
	}

	public static String getFavoriteRangeUrl() {
		return "quiz/favorite/range";
	}

	public static String getIncorrectFetchUrl() {
		return "quiz/incorrect/fetch";
	}

	public static String getIncorrectRangeUrl() {
		return "quiz/incorrect/range";
	}

	public static String getIntroUrl() {
		return "radar/getintro";
	}

	public static String getJobDetailUrl() {
		return "radar/jobdetail";
	}

	public static String getJobListUrl() {
		return "radar/joblist";
	}

	public static String getJobdiffdetailUrl() {
		return "radar/jobdiffdetail";
	}

	public static String getJoinexamUrl() {
		return "quiz/special/joinexam";
	}

	public static String getKnowledgesUrl() {
		return "quiz/knowledges";
	}

	public static String getLearnFinishUrl() {
		return "lesson/learnFinishV2";
	}

	public static String getLessonPaperUrl() {
		return "lesson/paper";
	}

	public static String getMajorListUrl() {
		return "radar/sys/major";
	}

	public static String getMatchDetailUrl() {
		return "radar/matchdetail";
	}

	public static String getMyReview() {
		return "quiz/timu/review/my";
	}

	public static String getOrderCouponUrl() {
		return "order/coupon";
	}

	public static String getOrderUserCouponUrl() {
		// Returns order/usecoupon, a separate path from order/coupon above.
		return "order/usecoupon";
	}

	public static String getPapersListUrl() {
		return "quiz/papers";
	}

	public static String getPositionListUrl() {
		return "radar/postlists";
	}

	public static String getRadarToggleareaUrl() {
		return "radar/togglearea";
	}

	public static String getRadarUserAreaUrl() {
		return "radar/getuserarea";
	}

	public static String getRecommendAliyunPlayauthUrl() {
		// Play-auth paths for recommended content and for questions both sit under the course
		// prefix.
		return "course/getRecommendAliyunPlayauth";
	}

	public static String getRecruitDetailUrl() {
		return "radar/article/detail";
	}

	public static String getRecruitListUrl() {
		return "radar/articlelists";
	}

	public static String getRemoveJobUrl() {
		return "radar/removejob";
	}

	public static String getSaveIncorrect() {
		return "quiz/position/save";
	}

	public static String getSaveIntroUrl() {
		return "radar/saveintro";
	}

	public static String getSchoolListUrl() {
		return "radar/sys/school";
	}

	public static String getShortVideoAuthUrl() {
		return "lesson/getShortVideoAuth";
	}

	public static String getSimUrl() {
		return "quiz/special/sim";
	}

	public static String getSimlistsUrl() {
		return "quiz/special/simlists";
	}

	public static String getSmallVideoCateUrl() {
		return "video/cates";
	}

	public static String getSmallVideoUrl() {
		// The small-video list and categories share the video prefix: video/lists here and
		// video/cates above.
		return "video/lists";
	}

	public static String getSpecialSortListUrl() {
		return "quiz/special/sortlist";
	}

	public static String getTimuAliyunPlayauthUrl() {
		return "course/getTimuAliyunPlayauth";
	}

	public static String getUpdateLearnTime() {
		return "lesson/learnTime";
	}

	public static String getUpfateSmallVideoUrl() {
		return "video/upatescan";
	}

	public static String getZxlxList() {
		return "quiz/special/lists";
	}

	public static String getZxlxPaperListUrl() {
		return "quiz/special/paperlists";
	}

	public static String getZxlxSetUrl() {
		// Returns quiz/special/fav, under the same quiz/special prefix as the simulation,
		// sorted-list and paper-list paths above.
		return "quiz/special/fav";
	}
}
