/*
 * Integer codes naming kinds of resume option, plus a holder object that records one such code in
 * optionsType.
 */
package com.belriro.entity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ResumeOptionsType {
    public static final int TYPE_SEX = 1; //性别
    public static final int TYPE_NATION = 2; //民族
    public static final int TYPE_REGISTERED = 3; //户籍
    public static final int TYPE_POLITICAL = 4;// 政治面貌
    public static final int TYPE_EDUCATION = 5; //最高学历
    public static final int TYPE_EDUCATION_STYLE = 6;//最高学历方式;
    public static final int TYPE_DEGREE = 7;//学位;
    /**
     * Codes 8 and 10 are not used, so the values are not contiguous and cannot be enumerated by
     * counting from 1 to 13.
     */
    public static final int TYPE_GRADUATE = 9;//毕业时间
    public static final int TYPE_WORK_EXPERIENCE = 11;//工作经验年限
    public static final int TYPE_WORK_STATUS = 12;//工作状态
    public static final int TYPE_JCXM = 13;

    /**
     * Starts at 0, which matches none of the TYPE_ constants until setOptionsType is called.
     */
    @OptionsTypeDef
    private int optionsType;

    /**
     * Accepts any int; the annotation lists no allowed values, so nothing here restricts the
     * argument.
     */
    public void setOptionsType(@OptionsTypeDef int optionsType){
        this.optionsType = optionsType;
    }

    @OptionsTypeDef
    public int getOptionsType(){
        return optionsType;
    }

    /**
     * With SOURCE retention the compiler discards this marker, so it is not visible at runtime and
     * has no effect on behaviour.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface OptionsTypeDef{}
}
