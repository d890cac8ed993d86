/*
 * Layout sizes as interface constants, so each field is implicitly static and final: web-dialog
 * margins, activity margins and text sizes for login and security screens. ChooseAccountView
 * passes these numbers straight to setTextSize, where they count as scaled pixels.
 */
package com.cmcc.migusso.values;

/**
 *  自定义尺寸值
 *
 */
public interface ResDimen { 
	public int dim_webdialog_margin_left = 10;
	public int dim_webdialog_margin_top = 10; 
	public int dim_webdialog_margin_right = 10;
	public int dim_webdialog_margin_bottom = 5;

    public int activity_horizontal_margin = 16; 
    public int activity_vertical_margin = 16;

    public int activity_login_title_size = 20; 
    public int activity_login_up_title_size = 20;

    public int activity_login_btn_size = 18; 
    public int activity_login_up_btn_size = 18;
    public int activity_login_content_size = 18;
    public int activity_login_up_content_size = 18;
    public int activity_security_title_size = 16;
    public int activity_security_content_size = 13;

}
