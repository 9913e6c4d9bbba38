/*
 * Plain data holder for a single position entry, with no logic beyond field access. Each getter
 * returns its field and each setter stores its argument, with no validation, conversion or
 * copying. Almost all values, including the three phone fields, are strings; only is_addjob and
 * join_status are ints, match_percent is a float and isSelected is a boolean. The class declares
 * no constructor, so a new instance starts with null strings, zero numbers and false.
 */
package com.belriro.entity;

public class PositionInfo {

    /**
     * The id is a String and is stored separately from post_id; no code here ties the two
     * together.
     */
    private String id;
    private String cat;
    private String cat_name;
    private String bmdm;
    private String bmmc;
    private String bm_cat;
    private String yrsj;
    private String jgxz;
    private String zwmc;
    private String zwsx;
    private String zwfb;
    private String zwjj;
    private String exam_type;
    private String zwdm;
    private String jgcj;
    private String kslb;
    private String zkrs;
    private String zy;
    private String xl;
    private String xw;
    private String zzmm;
    private String jcnx;
    private String fwjc;
    private String zyks;
    private String lybl;
    private String gzdd;
    private String lhdd;
    private String bz;
    private String bmwz;
    private String phone1;
    private String phone2;
    private String phone3;
    /**
     * The zwxx_ and grtj_ fields are independent of the unprefixed fields, so setting title, for
     * example, leaves zwxx_job_title untouched, and a caller must set each one it needs.
     */
    private String zwxx_job_title;
    private String zwxx_job_desc;
    private String zwxx_job_num;
    private String zwxx_work_units;
    private String grtj_education;
    private String grtj_major;
    /**
     * match_percent_desc and match_percent_code are strings kept alongside the float
     * match_percent, and nothing here keeps the three consistent.
     */
    private String match_percent_desc;
    private String match_percent_code;
    /**
     * Stored as a raw int, so any value passed to setIs_addjob, not only 0 or 1, is kept as is.
     */
    private int is_addjob;//岗位是否加入候考岗位
    private int join_status;//加入候考岗位状态
    private String join_desc;//加入候考岗位文案
    private String title;
    private String post_id;
    /**
     * Defaults to 0.0 until setMatch_percent is called, and no range is enforced.
     */
    private float match_percent;

    /**
     * Defaults to false. The accessors are isSelected and setSelected rather than names built from
     * the field.
     */
    private boolean isSelected;
    /**
     * Although declared after isSelected, this is another String in the zwxx_ group with the usual
     * plain accessors.
     */
    private String zwxx_registration_region;

    /**
     * Returns the stored reference unchanged, or null if setZwdm was never called; every String
     * getter below behaves the same way.
     */
    public String getZwdm() {
        return zwdm;
    }

    public void setZwdm(String zwdm) {
        this.zwdm = zwdm;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCat() {
        return cat;
    }

    public void setCat(String cat) {
        this.cat = cat;
    }

    public String getCat_name() {
        return cat_name;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }

    public String getBmdm() {
        return bmdm;
    }

    public void setBmdm(String bmdm) {
        this.bmdm = bmdm;
    }

    public String getBmmc() {
        return bmmc;
    }

    public void setBmmc(String bmmc) {
        this.bmmc = bmmc;
    }

    public String getBm_cat() {
        return bm_cat;
    }

    public void setBm_cat(String bm_cat) {
        this.bm_cat = bm_cat;
    }

    public String getYrsj() {
        return yrsj;
    }

    public void setYrsj(String yrsj) {
        this.yrsj = yrsj;
    }

    public String getJgxz() {
        return jgxz;
    }

    public void setJgxz(String jgxz) {
        this.jgxz = jgxz;
    }

    public String getZwmc() {
        return zwmc;
    }

    public void setZwmc(String zwmc) {
        this.zwmc = zwmc;
    }

    public String getZwsx() {
        return zwsx;
    }

    public void setZwsx(String zwsx) {
        this.zwsx = zwsx;
    }

    public String getZwfb() {
        return zwfb;
    }

    public void setZwfb(String zwfb) {
        this.zwfb = zwfb;
    }

    public String getZwjj() {
        return zwjj;
    }

    public void setZwjj(String zwjj) {
        this.zwjj = zwjj;
    }

    public String getJgcj() {
        return jgcj;
    }

    public void setJgcj(String jgcj) {
        this.jgcj = jgcj;
    }

    public String getKslb() {
        return kslb;
    }

    public void setKslb(String kslb) {
        this.kslb = kslb;
    }

    public String getZkrs() {
        return zkrs;
    }

    public void setZkrs(String zkrs) {
        this.zkrs = zkrs;
    }

    public String getZy() {
        return zy;
    }

    public void setZy(String zy) {
        this.zy = zy;
    }

    public String getXl() {
        return xl;
    }

    public void setXl(String xl) {
        this.xl = xl;
    }

    public String getXw() {
        return xw;
    }

    public void setXw(String xw) {
        this.xw = xw;
    }

    public String getZzmm() {
        return zzmm;
    }

    public void setZzmm(String zzmm) {
        this.zzmm = zzmm;
    }

    public String getJcnx() {
        return jcnx;
    }

    public void setJcnx(String jcnx) {
        this.jcnx = jcnx;
    }

    public String getFwjc() {
        return fwjc;
    }

    public void setFwjc(String fwjc) {
        this.fwjc = fwjc;
    }

    public String getZyks() {
        return zyks;
    }

    public void setZyks(String zyks) {
        this.zyks = zyks;
    }

    public String getLybl() {
        return lybl;
    }

    public void setLybl(String lybl) {
        this.lybl = lybl;
    }

    public String getGzdd() {
        return gzdd;
    }

    public void setGzdd(String gzdd) {
        this.gzdd = gzdd;
    }

    public String getLhdd() {
        return lhdd;
    }

    public void setLhdd(String lhdd) {
        this.lhdd = lhdd;
    }

    public String getBz() {
        return bz;
    }

    public void setBz(String bz) {
        this.bz = bz;
    }

    public String getBmwz() {
        return bmwz;
    }

    public void setBmwz(String bmwz) {
        this.bmwz = bmwz;
    }

    public String getPhone1() {
        return phone1;
    }

    public void setPhone1(String phone1) {
        this.phone1 = phone1;
    }

    public String getPhone2() {
        return phone2;
    }

    public void setPhone2(String phone2) {
        this.phone2 = phone2;
    }

    public String getPhone3() {
        return phone3;
    }

    public void setPhone3(String phone3) {
        this.phone3 = phone3;
    }

    public String getZwxx_job_title() {
        return zwxx_job_title;
    }

    public void setZwxx_job_title(String zwxx_job_title) {
        this.zwxx_job_title = zwxx_job_title;
    }

    public String getZwxx_job_desc() {
        return zwxx_job_desc;
    }

    public void setZwxx_job_desc(String zwxx_job_desc) {
        this.zwxx_job_desc = zwxx_job_desc;
    }

    public String getZwxx_job_num() {
        return zwxx_job_num;
    }

    public void setZwxx_job_num(String zwxx_job_num) {
        this.zwxx_job_num = zwxx_job_num;
    }

    public String getZwxx_work_units() {
        return zwxx_work_units;
    }

    public void setZwxx_work_units(String zwxx_work_units) {
        this.zwxx_work_units = zwxx_work_units;
    }

    public String getGrtj_education() {
        return grtj_education;
    }

    public void setGrtj_education(String grtj_education) {
        this.grtj_education = grtj_education;
    }

    public String getGrtj_major() {
        return grtj_major;
    }

    public void setGrtj_major(String grtj_major) {
        this.grtj_major = grtj_major;
    }

    public String getMatch_percent_desc() {
        return match_percent_desc;
    }

    public void setMatch_percent_desc(String match_percent_desc) {
        this.match_percent_desc = match_percent_desc;
    }

    public String getMatch_percent_code() {
        return match_percent_code;
    }

    public void setMatch_percent_code(String match_percent_code) {
        this.match_percent_code = match_percent_code;
    }

    /**
     * Returns the raw int exactly as stored, with no conversion to a boolean.
     */
    public int getIs_addjob() {
        return is_addjob;
    }

    public void setIs_addjob(int is_addjob) {
        this.is_addjob = is_addjob;
    }

    /**
     * Returns the stored status code. join_desc is a separate field and is not derived from this
     * value.
     */
    public int getJoin_status() {
        return join_status;
    }

    public void setJoin_status(int join_status) {
        this.join_status = join_status;
    }

    public String getJoin_desc() {
        return join_desc;
    }

    public void setJoin_desc(String join_desc) {
        this.join_desc = join_desc;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPost_id() {
        return post_id;
    }

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }

    /**
     * Reports only what setSelected last stored, or false on a fresh instance.
     */
    public boolean isSelected() {
        return isSelected;
    }

    /**
     * The parameter selected is assigned to the isSelected field, so no this. prefix is needed.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getZwxx_registration_region() {
        return zwxx_registration_region;
    }

    public void setZwxx_registration_region(String zwxx_registration_region) {
        this.zwxx_registration_region = zwxx_registration_region;
    }

    public String getExam_type() {
        return exam_type;
    }

    public void setExam_type(String exam_type) {
        this.exam_type = exam_type;
    }

    /**
     * Returns 0.0 on an instance whose match_percent was never set.
     */
    public float getMatch_percent() {
        return match_percent;
    }

    /**
     * Stores any float, including negative values or NaN, without clamping.
     */
    public void setMatch_percent(float match_percent) {
        this.match_percent = match_percent;
    }
}
