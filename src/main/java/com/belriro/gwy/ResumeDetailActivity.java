/*
 * Shows and edits the user's resume as a form of text fields. On creation it fills the area field
 * from the recruit-area value held by ConfigManager. It then posts a request that loads the saved
 * resume into the fields and the completion gauge, and fetches a province and city list for the
 * residence picker. Most fields are edited through one shared options picker or one shared date
 * picker, whose target is chosen by resumeOptionsType or isBirthday just before showing. Area,
 * school, major and certificate come back from child activities, whose names are shown while their
 * ids are kept in fields. Saving checks three required values, sends every field's text plus the
 * ids as one JSON string, and closes the screen when the server answers with code 0.
 */
package com.belriro.gwy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.gson.Gson;
import com.android.volley.Request;
import com.belriro.common.HttpApiClient;
import com.belriro.common.HttpApiListener;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.entity.AreaInfo;
import com.belriro.entity.CityInfo;
import com.belriro.entity.ProvincesInfo;
import com.belriro.entity.ResumeInfo;
import com.belriro.entity.ResumeOptionsType;
import com.belriro.parse.RecruitHandler;
import com.belriro.util.ConfigManager;
import com.belriro.util.StringUtils;
import com.belriro.util.ToastUtils;
import com.belriro.util.Urls;
import com.belriro.view.CircularProgressView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ResumeDetailActivity extends NewBaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;

    /**
     * Request codes passed to startActivityForResult; onActivityResult compares against them to
     * decide which field a returned result fills, so each must stay distinct.
     */
    private static final int RECRUIT_AREA_CODE = 0x90;
    private static final int RECRUIT_SCHOOL_CODE = 0x91;
    private static final int RECRUIT_MAJOR_CODE = 0x92;
    private static final int RECRUIT_CERT_CODE = 0x93;

    /**
     * Built lazily on the first date tap and reused after that; its listener reads isBirthday when
     * a date is picked, not when the picker was built.
     */
    private TimePickerView pvTime;
    /**
     * One picker serves every list-type field; both the data loaded into it and the field its
     * listener writes are chosen from resumeOptionsType at the moment of use.
     */
    private OptionsPickerView pvOptions;
    /**
     * True when the date picker should fill the birthday field, false for graduation time; set by
     * onClick just before showTimePickerView.
     */
    private boolean isBirthday;
    /**
     * Holds which list field the user last tapped, and is shared between showOptionsPickerView and
     * the picker's select listener.
     */
    private ResumeOptionsType resumeOptionsType;

    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.tv_degree)
    TextView tvDegree;
    @BindView(R.id.tv_education_type)
    TextView tvEducationType;
    @BindView(R.id.tv_nation)
    TextView tvNation;
    @BindView(R.id.tv_political)
    TextView tvPolitical;
    @BindView(R.id.tv_qualification)
    TextView tvQualification;
    @BindView(R.id.tv_registered)
    TextView tvRegistered;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_work_experience)
    TextView tvWorkExperience;
    @BindView(R.id.tv_jcxm)
    TextView tvJcxm;
    @BindView(R.id.tv_graduate)
    TextView tvGraduate;
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;
    @BindView(R.id.tv_graduation_time)
    TextView tvGraduationTime;
    @BindView(R.id.tv_education)
    TextView tvEducation;
    @BindView(R.id.tv_work_status)
    TextView tvWorkStatus;
    @BindView(R.id.tv_graduation_school)
    TextView tvGraduationSchool;
    @BindView(R.id.tv_major)
    TextView tvMajor;
    @BindView(R.id.circularProgressView)
    CircularProgressView circularProgressView;
    @BindView(R.id.tv_progress)
    TextView tvProgress;
    /**
     * Selected recruitment areas; tvArea and areaid are both derived from this list by updateArea,
     * so the list must be changed before calling it.
     */
    private List<AreaInfo> areaInfoList = new ArrayList<>();
    /**
     * Parallel to cityList: the city names of provinceList.get(i) are in cityList.get(i). Both are
     * filled only by loadCityList's response and stay empty until it arrives.
     */
    List<String> provinceList = new ArrayList<>();
    List<List<String>> cityList = new ArrayList<>();
    /**
     * Ids sent on save alongside the displayed names; they start empty, and an empty areaid makes
     * saveIntro refuse to submit.
     */
    private String areaid = "";
    private String majorid = "";
    private String certid = "";
    private String schoolid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resume);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        tvSubmit.setText("保存");
        tvSubmit.setVisibility(View.VISIBLE);
        tvSubmit.setBackgroundResource(R.color.transparent);
        tvSubmit.setTextColor(ContextCompat.getColor(this, R.color.redD));
        tvSubmit.setTextSize(16);
        tvTitle.setText("我的简历");
        resumeOptionsType = new ResumeOptionsType();

        // Seeds the area list from the configured value before updateArea, so the field and areaid
        // agree from the start; the resume response does not touch them later.
        areaInfoList.addAll(RecruitHandler.getAreaList(ConfigManager.instance().getRecruitArea()));
        updateArea();

        // Both requests are sent right away and answer independently; only getIntro shows and
        // hides the loading indicator.
        getIntro();
        loadCityList();

    }

    private void updateArea() {
        // Name text and id string come from the same list in one step, so the displayed areas and
        // the submitted areaid stay in step.
        tvArea.setText(RecruitHandler.getAllAreaName(areaInfoList));
        areaid = RecruitHandler.getAllAreaId(areaInfoList);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick({R.id.iv_back, R.id.tv_submit, R.id.tv_area, R.id.tv_degree, R.id.tv_education_type, R.id.tv_nation,
            R.id.tv_political, R.id.tv_qualification, R.id.tv_registered, R.id.tv_sex, R.id.tv_work_experience
            , R.id.tv_jcxm, R.id.tv_graduate, R.id.tv_birthday, R.id.tv_graduation_time, R.id.tv_education
            , R.id.tv_work_status, R.id.tv_graduation_school, R.id.tv_major})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_area:
                // The area screen returns its choice as JSON under "AREA_JSON", which
                // onActivityResult parses back into areaInfoList.
                startActivityForResult(new Intent(ResumeDetailActivity.this, RecruitAreaActivity.class)
                        , RECRUIT_AREA_CODE);
                break;
            case R.id.tv_degree:
                // Each list field sets the type before calling showOptionsPickerView, because that
                // method picks the picker's data from the type; reversing the two calls would show
                // the previous field's data.
                resumeOptionsType.setOptionsType(ResumeOptionsType.TYPE_DEGREE);
                showOptionsPickerView();
                break;
            case R.id.tv_education_type:
                resumeOptionsType.setOptionsType(ResumeOptionsType.TYPE_EDUCATION_STYLE);
                showOptionsPickerView();
                break;
            case R.id.tv_nation:
                resumeOptionsType.setOptionsType(ResumeOptionsType.TYPE_NATION);
                showOptionsPickerView();
                break;
            case R.id.tv_political:
                resumeOptionsType.setOptionsType(ResumeOptionsType.TYPE_POLITICAL);
                showOptionsPickerView();
                break;
            case R.id.tv_qualification:
                // UniversitiesActivity serves certificates, colleges and majors, chosen by the
                // "TYPE" extra; only the certificate request also passes the current id, under
                // "CERT_ID".
                startActivityForResult(new Intent(ResumeDetailActivity.this,
                                UniversitiesActivity.class).putExtra("TYPE", "cert").putExtra("CERT_ID",certid)
                        , RECRUIT_CERT_CODE);
                break;
            case R.id.tv_registered:
                resumeOptionsType.setOptionsType(ResumeOptionsType.TYPE_REGISTERED);
                showOptionsPickerView();
                break;
            case R.id.tv_sex:
                resumeOptionsType.setOptionsType(ResumeOptionsType.TYPE_SEX);
                showOptionsPickerView();
                break;
            case R.id.tv_work_experience:
                resumeOptionsType.setOptionsType(ResumeOptionsType.TYPE_WORK_EXPERIENCE);
                showOptionsPickerView();
                break;
            case R.id.tv_jcxm:
                resumeOptionsType.setOptionsType(ResumeOptionsType.TYPE_JCXM);
                showOptionsPickerView();
                break;
            case R.id.tv_graduate:
                resumeOptionsType.setOptionsType(ResumeOptionsType.TYPE_GRADUATE);
                showOptionsPickerView();
                break;
            case R.id.tv_birthday:
                // Set before showing so the shared date picker's listener writes into the birthday
                // field.
                isBirthday = true;
                showTimePickerView();
                break;
            case R.id.tv_graduation_time:
                isBirthday = false;
                showTimePickerView();
                break;
            case R.id.tv_education:
                resumeOptionsType.setOptionsType(ResumeOptionsType.TYPE_EDUCATION);
                showOptionsPickerView();
                break;
            case R.id.tv_work_status:
                resumeOptionsType.setOptionsType(ResumeOptionsType.TYPE_WORK_STATUS);
                showOptionsPickerView();
                break;
            case R.id.tv_graduation_school:
                startActivityForResult(new Intent(ResumeDetailActivity.this,
                                UniversitiesActivity.class).putExtra("TYPE", "colleges")
                        , RECRUIT_SCHOOL_CODE);
                break;
            case R.id.tv_major:
                startActivityForResult(new Intent(ResumeDetailActivity.this,
                                UniversitiesActivity.class).putExtra("TYPE", "majors")
                        , RECRUIT_MAJOR_CODE);
                break;
            case R.id.tv_submit:
                // Validation and the network request both happen inside saveIntro; this only
                // triggers it.
                saveIntro();
                break;
            default:
                break;
        }
    }

    /**
     * 时间选择器
     */
    private void showTimePickerView() {
        if (pvTime == null) {
            // Built once; later calls only re-show it, so the listener must not capture anything
            // that changes per tap except through fields.
            pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View view) {
                    // The chosen Date is turned into display text by StringUtils.getDateToTime,
                    // and that same text is what saveIntro later sends.
                    String time = StringUtils.getDateToTime(date);
                    if (isBirthday) {
                        tvBirthday.setText(time);
                    } else {
                        tvGraduationTime.setText(time);
                    }
                }
            }).build();
        }
        pvTime.show();
    }

    /**
     * 弹出条件选择器
     */
    private void showOptionsPickerView() {
        if (pvOptions == null) {
            pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    // options1 indexes the same string array that the second switch below loaded
                    // with setPicker for this type, so the text written matches the row the user
                    // saw.
                    switch (resumeOptionsType.getOptionsType()) {
                        case ResumeOptionsType.TYPE_SEX:
                            tvSex.setText(Arrays.asList(getResources().getStringArray(R.array.resume_sex)).get(options1));
                            break;
                        case ResumeOptionsType.TYPE_NATION:
                            tvNation.setText(Arrays.asList(getResources().getStringArray(R.array.resume_nation)).get(options1));
                            break;
                        case ResumeOptionsType.TYPE_REGISTERED:
                            // Residence joins the province name and city name with no separator.
                            // For example options1 = 1 and options2 = 3 give provinceList.get(1)
                            // followed by cityList.get(1).get(3).
                            tvRegistered.setText(provinceList.get(options1) + cityList.get(options1).get(options2));
                            break;
                        case ResumeOptionsType.TYPE_POLITICAL:
                            tvPolitical.setText(Arrays.asList(getResources().getStringArray(R.array.resume_political)).get(options1));
                            break;
                        case ResumeOptionsType.TYPE_EDUCATION:
                            tvEducation.setText(Arrays.asList(getResources().getStringArray(R.array.resume_education)).get(options1));
                            break;
                        case ResumeOptionsType.TYPE_EDUCATION_STYLE:
                            tvEducationType.setText(Arrays.asList(getResources().getStringArray(R.array.resume_education_style)).get(options1));
                            break;
                        case ResumeOptionsType.TYPE_DEGREE:
                            tvDegree.setText(Arrays.asList(getResources().getStringArray(R.array.resume_degree)).get(options1));
                            break;
                        case ResumeOptionsType.TYPE_GRADUATE:
                            tvGraduate.setText(Arrays.asList(getResources().getStringArray(R.array.resume_graduate)).get(options1));
                            break;
                        case ResumeOptionsType.TYPE_WORK_EXPERIENCE:
                            tvWorkExperience.setText(Arrays.asList(getResources().getStringArray(R.array.resume_work_experience)).get(options1));

                            break;
                        case ResumeOptionsType.TYPE_WORK_STATUS:
                            tvWorkStatus.setText(Arrays.asList(getResources().getStringArray(R.array.resume_work)).get(options1));
                            break;
                        case ResumeOptionsType.TYPE_JCXM:
                            tvJcxm.setText(Arrays.asList(getResources().getStringArray(R.array.resume_jcxm)).get(options1));
                            break;
                        default:
                            break;

                    }
                }
            }).build();
        }

        // Data is loaded on every show because the picker is shared. A type not listed here leaves
        // the previous field's data in place.
        switch (resumeOptionsType.getOptionsType()) {
            case ResumeOptionsType.TYPE_SEX:
                pvOptions.setPicker(Arrays.asList(getResources().getStringArray(R.array.resume_sex)));
                break;
            case ResumeOptionsType.TYPE_NATION:
                pvOptions.setPicker(Arrays.asList(getResources().getStringArray(R.array.resume_nation)));
                break;
            case ResumeOptionsType.TYPE_REGISTERED:
                // Two-level picker: the second column shows cityList.get(i) for the province
                // selected in the first.
                pvOptions.setPicker(provinceList, cityList);
                break;
            case ResumeOptionsType.TYPE_POLITICAL:
                pvOptions.setPicker(Arrays.asList(getResources().getStringArray(R.array.resume_political)));
                break;
            case ResumeOptionsType.TYPE_EDUCATION:
                pvOptions.setPicker(Arrays.asList(getResources().getStringArray(R.array.resume_education)));
                break;
            case ResumeOptionsType.TYPE_EDUCATION_STYLE:
                pvOptions.setPicker(Arrays.asList(getResources().getStringArray(R.array.resume_education_style)));
                break;
            case ResumeOptionsType.TYPE_DEGREE:
                pvOptions.setPicker(Arrays.asList(getResources().getStringArray(R.array.resume_degree)));
                break;
            case ResumeOptionsType.TYPE_GRADUATE:
                pvOptions.setPicker(Arrays.asList(getResources().getStringArray(R.array.resume_graduate)));
                break;
            case ResumeOptionsType.TYPE_WORK_EXPERIENCE:
                pvOptions.setPicker(Arrays.asList(getResources().getStringArray(R.array.resume_work_experience)));
                break;
            case ResumeOptionsType.TYPE_WORK_STATUS:
                pvOptions.setPicker(Arrays.asList(getResources().getStringArray(R.array.resume_work)));
                break;
            case ResumeOptionsType.TYPE_JCXM:
                pvOptions.setPicker(Arrays.asList(getResources().getStringArray(R.array.resume_jcxm)));
                break;
            default:
                break;
        }
        pvOptions.show();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled child screen or a missing result intent leaves every field and id unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                if (requestCode == RECRUIT_AREA_CODE) {
                    String json = data.getStringExtra("AREA_JSON");
                    // Clearing first makes the returned selection replace the old one instead of
                    // adding to it.
                    areaInfoList.clear();
                    areaInfoList.addAll(RecruitHandler.getAreaList(json));
                    updateArea();
                } else if (requestCode == RECRUIT_SCHOOL_CODE) {
                    tvGraduationSchool.setText(data.getStringExtra("NAME"));
                    // The id is kept apart from the shown name and is sent as schoolid when
                    // saving.
                    schoolid = data.getStringExtra("ID");
                } else if (requestCode == RECRUIT_MAJOR_CODE) {
                    tvMajor.setText(data.getStringExtra("NAME"));
                    majorid = data.getStringExtra("ID");
                } else if (requestCode == RECRUIT_CERT_CODE) {
                    tvQualification.setText(data.getStringExtra("NAME"));
                    // Updating certid here means the next certificate tap passes the new id as
                    // "CERT_ID".
                    certid = data.getStringExtra("ID");
                }
            }
        }
    }


    /**
     * 获取城市列表
     */
    private void loadCityList() {
        HttpApiClient apiClient = new HttpApiClient(this);
        HashMap<String, Object> params = new HashMap<>();
        apiClient.sendNormalRequest(Request.Method.GET, Urls.getRadarAreaUrl(), params, new HttpApiListener() {
            @Override
            public void handleResponse(JSONObject result, JSONObject data) throws JSONException {
                // Only a code of 0 fills the lists; any other code leaves both empty. Provinces
                // and their city lists are appended in the same loop iteration, which keeps the
                // indexes aligned.
                if (result.optInt("code") == 0) {
                    List<ProvincesInfo> list = RecruitHandler.getProvincesInfoList(data);
                    for (int i = 0; i < list.size(); i++) {
                        provinceList.add(list.get(i).getName());
                        List<CityInfo> cities = list.get(i).getCityInfoList();
                        List<String> cityNames = new ArrayList<>();
                        // A province whose city list is null gets an empty entry, so cityList stays
                        // in step with provinceList.
                        if (cities != null) {
                            for (int j = 0; j < cities.size(); j++) {
                                cityNames.add(cities.get(j).getName());
                            }
                        }
                        cityList.add(cityNames);
                    }
                }
            }
        });
    }

    /**
     * 获取简历
     */
    private void getIntro() {

        MobileApiClient apiClient = new MobileApiClient(this);
        Map<String, Object> params = new HashMap<>();
        apiClient.sendNormalRequest(Request.Method.POST, Urls.getIntroUrl(), params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject result, JSONObject data) throws JSONException {
                // The indicator is hidden before the code check, so it is dismissed for error
                // codes as well as success.
                hideLoading();
                if (result.optInt("code") == 0) {
                    // optInt yields 0 when "final_percent" is absent, so the gauge then shows 0
                    // and the label "0%"; a value of 75 becomes "75%".
                    int percent = data.optInt("final_percent");
                    circularProgressView.setProgress(percent);
                    tvProgress.setText(percent+"%");
                    ResumeInfo resumeInfo = RecruitHandler.getResumeInfo(data);
                    // When no resume can be parsed, the progress is still shown but all fields
                    // keep their current text.
                    if (resumeInfo != null) {
                        tvBirthday.setText(resumeInfo.getBirthday());
                        tvDegree.setText(resumeInfo.getDegree());
                        tvEducation.setText(resumeInfo.getEducation());
                        tvEducationType.setText(resumeInfo.getEducationStyle());
                        tvGraduate.setText(resumeInfo.getGraduate());
                        tvGraduationSchool.setText(resumeInfo.getSchool());
                        tvGraduationTime.setText(resumeInfo.getGraduateTime());
                        tvJcxm.setText(resumeInfo.getJcxm());
                        tvMajor.setText(resumeInfo.getMajor());
                        tvNation.setText(resumeInfo.getNation());
                        tvPolitical.setText(resumeInfo.getPolitical());
                        tvQualification.setText(resumeInfo.getCert());
                        tvRegistered.setText(resumeInfo.getPlaceOfDomicile());
                        tvSex.setText(resumeInfo.getGender());
                        tvWorkStatus.setText(resumeInfo.getWork());
                        tvWorkExperience.setText(resumeInfo.getWorkExperience());
                        // Stored ids are restored alongside their names so that saving without
                        // re-picking resends them; areaid is not set from the resume.
                        certid = resumeInfo.getCertid();
                        schoolid =resumeInfo.getSchoolid();
                        majorid = resumeInfo.getMajorid();
                    }
                }
            }
        });
        // Shown after the request is queued; the response listener hides it again.
        showLoading(this);
    }

    /**
     * 保存
     */
    private void saveIntro() {
        String birthday =  tvBirthday.getText().toString();
        String gender =  tvSex.getText().toString();
        String education =  tvEducation.getText().toString();
        // Checks run in order: area, highest education, birthday. The first one that fails shows
        // its toast and returns before any request is built.
        if (TextUtils.isEmpty(areaid)){
            ToastUtils.show(this, "请选择报考地区");
            return;
        }
        if (TextUtils.isEmpty(education)){
            ToastUtils.show(this, "请选最高学历");
            return;
        }
        if (TextUtils.isEmpty(birthday)){
            ToastUtils.show(this, "请选出生日期");
            return;
        }
        // Keys are the server's field names. Every field is sent, including empty text for fields
        // the user never filled.
        Map<String, Object> map = new HashMap();
        map.put("nation", tvNation.getText().toString());            //民族
        map.put("placeOfDomicile", tvRegistered.getText().toString());   //户籍所在地
        map.put("political", tvPolitical.getText().toString());        //政治面貌
        map.put("educationStyle", tvEducationType.getText().toString());    //教育类型
        map.put("major", tvMajor.getText().toString());              //专业
        map.put("majorid", majorid);            //专业key
        map.put("school", tvGraduationSchool.getText().toString());            //学校
        map.put("schoolid", schoolid);              //学校key
        map.put("cert", tvQualification.getText().toString());             //证书
        map.put("certid", certid);               //证书key
        map.put("degree", tvDegree.getText().toString());             //学位
        map.put("graduateTime", tvGraduationTime.getText().toString());      //毕业时间
        map.put("workExperience", tvWorkExperience.getText().toString());      //工作经验
        map.put("work", tvWorkStatus.getText().toString());            //工作状态
        map.put("jcxm", tvJcxm.getText().toString());
        map.put("graduate", tvGraduate.getText().toString());            //未毕业/已毕业
        map.put("birthday", birthday);            //出生时间
        map.put("areaid", areaid);            //areaid
        map.put("gender", gender);            //性别
        map.put("education", education);          //学历
        MobileApiClient apiClient = new MobileApiClient(this);
        Map<String, Object> params = new HashMap<>();
        Gson gson = new Gson();
        // Gson turns the whole map into one JSON object string, for example
        // {"gender":"…","areaid":"…",…}, which is posted as the single form parameter "json".
        String formJson = gson.toJson(map);
        params.put("json", formJson);
        apiClient.sendNormalRequest(Request.Method.POST, Urls.getSaveIntroUrl(), params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject result, JSONObject data) throws JSONException {
                hideLoading();
                // Only code 0 shows the success toast and closes the screen; any other code just
                // hides the indicator and keeps the form open for another attempt.
                if (result.optInt("code") == 0) {
                    ToastUtils.show(ResumeDetailActivity.this, "保存成功");
                    finish();
                }
            }
        });
        // Same pattern as getIntro: the indicator covers the save until its listener runs.
        showLoading(this);
    }
}
