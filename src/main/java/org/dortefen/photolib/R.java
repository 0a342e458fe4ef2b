package org.dortefen.photolib;

public final class R {

    public static final class anim {
        public static final int activity_alpha_action_in=0x7f04000c;
        public static final int dialog_slide_in_bottom=0x7f040015;
        public static final int dialog_slide_out_bottom=0x7f040016;
        public static final int pb_default=0x7f04001b;
        public static final int translate_down=0x7f04002e;
        public static final int translate_down_current=0x7f04002f;
        public static final int translate_up=0x7f040030;
        public static final int translate_up_current=0x7f040031;
    }
    public static final class color {
        public static final int photolib_albumback=0x7f0c010c;
        public static final int photolib_black=0x7f0c010d;
        public static final int photolib_dialog_button_red=0x7f0c010e;
        public static final int photolib_dialog_button_red_enalbe=0x7f0c010f;
        public static final int photolib_dialog_button_red_selected=0x7f0c0110;
        public static final int photolib_dialog_button_white_selected=0x7f0c0111;
        public static final int photolib_dialog_buttonline_grey=0x7f0c0112;
        public static final int photolib_dialog_buttonline_grey_select=0x7f0c0113;
        public static final int photolib_dialog_buttontext_grey=0x7f0c0114;
        public static final int photolib_dialog_buttontext_grey_select=0x7f0c0115;
        public static final int photolib_dialog_buttontext_white_select=0x7f0c0116;
        public static final int photolib_im_dialog_bg=0x7f0c0117;
        public static final int photolib_im_dialog_text_color=0x7f0c0118;
        public static final int photolib_none_color=0x7f0c0119;
        public static final int photolib_photo_bg_dialog=0x7f0c011a;
        public static final int photolib_photo_linecolor=0x7f0c011b;
        public static final int photolib_plugin_camera_black=0x7f0c011c;
        public static final int photolib_public_title_color=0x7f0c011d;
        public static final int photolib_public_title_color_p=0x7f0c011e;
        public static final int photolib_style_divider_color=0x7f0c011f;
        public static final int photolib_style_red=0x7f0c0120;
        public static final int photolib_textcolor_gray=0x7f0c0121;
        public static final int photolib_title_color=0x7f0c0122;
        public static final int photolib_transparent=0x7f0c0123;
        public static final int photolib_transparent2=0x7f0c0124;
        public static final int photolib_white=0x7f0c0125;
        public static final int photolib_white_96=0x7f0c0126;
    }
    public static final class dimen {
        public static final int photolib_activity_horizontal_margin=0x7f0900c7;
        public static final int photolib_activity_vertical_margin=0x7f0900c8;
        public static final int photolib_button_radius=0x7f0900cc;
        public static final int photolib_checkbox_height=0x7f0900cd;
        public static final int photolib_collection_photo_toolbar_height=0x7f0900ce;
        public static final int photolib_layout_title_content_heigh=0x7f0900cf;
        public static final int photolib_layout_title_heigh=0x7f0900d0;
        public static final int photolib_layout_title_mini_textsize=0x7f0900d1;
        public static final int photolib_padding_photo_grid=0x7f0900da;
        public static final int photolib_margin_middle=0x7f0900d2;
        public static final int photolib_margin_normal_h=0x7f0900d3;
        public static final int photolib_margin_normal_v=0x7f0900d4;
        public static final int photolib_mycamera_detele_image_size=0x7f0900d5;
        public static final int photolib_mycamera_detele_margin=0x7f0900d6;
        public static final int photolib_mycamera_retake_margin=0x7f0900d7;
        public static final int photolib_mycamera_retake_textsize=0x7f0900d8;
        public static final int photolib_mycamera_take_photo_size=0x7f0900d9;
        public static final int photolib_sticky_item_horizontalSpacing=0x7f0900db;
        public static final int photolib_sticky_item_verticalSpacing=0x7f0900dc;
        public static final int photolib_textsize_L=0x7f0900dd;
        public static final int photolib_textsize_M=0x7f0900de;
        public static final int photolib_textsize_S=0x7f0900df;
        public static final int photolib_textsize_XS=0x7f0900e0;
        public static final int photolib_title_height=0x7f0900e1;
        public static final int photolib_ui_10_dip=0x7f0900e2;
        public static final int photolib_albumitem_content_height=0x7f0900c9;
        public static final int photolib_albumitem_height=0x7f0900ca;
        public static final int photolib_albumitem_image_height=0x7f0900cb;
    }
    public static final class drawable {
        public static final int ic_loading_white=0x7f020139;
        public static final int photo_btn_back_n=0x7f0201d9;
        public static final int photo_btn_back_p=0x7f0201da;
        public static final int photo_btn_choose_camera=0x7f0201db;
        public static final int photo_btn_choose_camera_n=0x7f0201dc;
        public static final int photo_btn_choose_camera_p=0x7f0201dd;
        public static final int photo_btn_choose_photo=0x7f0201de;
        public static final int photo_btn_choose_photo_n=0x7f0201df;
        public static final int photo_btn_choose_photo_p=0x7f0201e0;
        public static final int photo_btn_dialog_gray=0x7f0201e1;
        public static final int photo_btn_dialog_red=0x7f0201e2;
        public static final int photo_btn_title_back=0x7f0201e3;
        public static final int photo_default_picture_fail=0x7f0201e4;
        public static final int photo_default_picture_null=0x7f0201e5;
        public static final int photo_icon_choose_n=0x7f0201e6;
        public static final int photo_icon_choose_p=0x7f0201e7;
        public static final int photo_icon_down_arrow=0x7f0201e8;
        public static final int photo_icon_title_choose_n=0x7f0201e9;
        public static final int photo_icon_title_choose_p=0x7f0201ea;
        public static final int photo_rbtn_pic_choose_selector=0x7f0201eb;
        public static final int photo_rbtn_title_pic_choose_selector=0x7f0201ec;
        public static final int photo_shap_num_bg=0x7f0201ed;
        public static final int photo_tvcolor_grey=0x7f0201ee;
        public static final int photo_tvcolor_white=0x7f0201ef;
        public static final int toast_bg=0x7f02023f;
        public static final int white_bg=0x7f02027d;
    }
    public static final class id {
        public static final int bottom_layout=0x7f0e0377;
        public static final int bottom_line=0x7f0e0460;
        public static final int btn_cancle=0x7f0e02ef;
        public static final int btn_save=0x7f0e0477;
        public static final int btn_title_back=0x7f0e046e;
        public static final int btn_title_left=0x7f0e0471;
        public static final int btn_title_right=0x7f0e0472;
        public static final int cb_select=0x7f0e046f;
        public static final int clipImageLayout=0x7f0e0474;
        public static final int fileText=0x7f0e0469;
        public static final int file_image=0x7f0e045c;
        public static final int file_layout=0x7f0e0467;
        public static final int filelist=0x7f0e0468;
        public static final int filenum=0x7f0e045f;
        public static final int gallery01=0x7f0e046a;
        public static final int headview=0x7f0e0463;
        public static final int headview_line=0x7f0e0464;
        public static final int image_view=0x7f0e0459;
        public static final int img=0x7f0e03d2;
        public static final int img_load=0x7f0e0478;
        public static final int item_popupwindows_Photo=0x7f0e0457;
        public static final int item_popupwindows_camera=0x7f0e0456;
        public static final int layout_content=0x7f0e034c;
        public static final int ll_popup=0x7f0e0455;
        public static final int myGrid=0x7f0e0465;
        public static final int myText=0x7f0e0466;
        public static final int name=0x7f0e045e;
        public static final int ok_button=0x7f0e046d;
        public static final int parent=0x7f0e001e;
        public static final int preview=0x7f0e046c;
        public static final int photoview=0x7f0e0462;
        public static final int text_num=0x7f0e046b;
        public static final int text_tip=0x7f0e0470;
        public static final int title_icon=0x7f0e0248;
        public static final int title_text=0x7f0e0247;
        public static final int tv_use=0x7f0e0476;
        public static final int tv_cancel=0x7f0e0475;
        public static final int txt_msg=0x7f0e03d3;
        public static final int txt_msg0=0x7f0e0479;
        public static final int layout_album=0x7f0e0458;
        public static final int toggle=0x7f0e045a;
        public static final int iv_select=0x7f0e0461;
        public static final int layout_text=0x7f0e045d;
        public static final int toggle_button=0x7f0e045b;
        public static final int layout_clip=0x7f0e0473;
    }
    public static final class layout {
        public static final int photo_dialog_choose=0x7f0300ef;
        public static final int photo_item_camera_album=0x7f0300f0;
        public static final int photo_item_camera_folder=0x7f0300f1;
        public static final int photo_item_camera_gallery=0x7f0300f2;
        public static final int photo_layout_camera_album=0x7f0300f3;
        public static final int photo_layout_camera_gallery=0x7f0300f4;
        public static final int photo_layout_choose=0x7f0300f5;
        public static final int photo_review_bottom=0x7f0300f6;
        public static final int photo_review_title=0x7f0300f7;
        public static final int photo_view_bottom=0x7f0300f8;
        public static final int photo_view_title=0x7f0300f9;
        public static final int photolib_activity_clip_image=0x7f0300fa;
        public static final int photolib_layout_save_pic=0x7f0300fb;
        public static final int photolib_layout_toast=0x7f0300fc;
        public static final int photolib_view_line=0x7f0300fd;
    }
    public static final class string {
        public static final int camera_cancel=0x7f08005a;
        public static final int photolib_ablum_submit=0x7f0801e7;
        public static final int photolib_ablum_tag_image_position=0x7f0801e8;
        public static final int photolib_ablum_tag_image_url=0x7f0801e9;
        public static final int photolib_album=0x7f0801ea;
        public static final int photolib_app_name=0x7f0801eb;
        public static final int photolib_back=0x7f0801ec;
        public static final int photolib_finish=0x7f0801ed;
        public static final int photolib_invalidSD=0x7f0801ee;
        public static final int photolib_max_img_limit_reached=0x7f0801ef;
        public static final int photolib_more_than_max=0x7f0801f0;
        public static final int photolib_no_file=0x7f0801f1;
        public static final int photolib_no_photo=0x7f0801f2;
        public static final int photolib_only_choose_num=0x7f0801f3;
        public static final int photolib_photo=0x7f0801f4;
        public static final int photolib_photo_tag_photo_url=0x7f0801f5;
        public static final int photolib_preview=0x7f0801f6;
        public static final int photolib_recent_photos=0x7f0801f7;
        public static final int photolib_select_photos=0x7f0801f8;
        public static final int photolib_sure=0x7f0801f9;
        public static final int photolib_taking_pictures=0x7f0801fa;
        public static final int photolib_tip=0x7f0801fb;
        public static final int photolib_unfinished=0x7f0801fc;
    }
    public static final class style {
        public static final int photolib_MyDialog=0x7f0a0181;
        public static final int photolib_bottom_dialog=0x7f0a0182;
        public static final int photolib_slide_style=0x7f0a0183;
        public static final int photolib_textview_normal_l=0x7f0a0184;
        public static final int photolib_textview_normal_m=0x7f0a0185;
        public static final int photolib_textview_normal_s=0x7f0a0186;
        public static final int photolib_textview_normal_xs=0x7f0a0187;
        public static final int photolib_view_wrap_content=0x7f0a0188;
    }
}
