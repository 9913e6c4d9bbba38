/*
 * Declares an activity whose behavior comes wholly from BaseActivity; it adds no members.
 */
package com.belriro.gwy;

public class SchoolActivity extends BaseActivity {

}
