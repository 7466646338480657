package com.meldenix.scanpro;

public final class R {
  private R() {}

  public static final class anim {
    public static int bottom_sheet_enter_anim = 2130771980;

    public static int bottom_sheet_exit_anim = 2130771981;

    public static int dialog_anim = 2130771998;

    public static int dialog_fade_in = 2130771999;

    public static int rotate_anim = 2130772001;

    private anim() {}
  }

  public static final class attr {
    public static int backColor = 2130968641;

    public static int barColor = 2130968649;

    /**
     * 裁剪框X轴纵横比
     */
    public static int cropAspectRatioX = 2130968941;

    /**
     * 裁剪框Y轴纵横比
     */
    public static int cropAspectRatioY = 2130968942;

    /**
     * <br>
     * 是否开启自动缩放区域
     */
    public static int cropAutoZoomEnabled = 2130968943;

    /**
     * <br>
     * 裁剪背景色,影响预览时非裁剪区，不影响保存图片
     */
    public static int cropBackgroundColor = 2130968944;

    public static int cropBorderColor = 2130968945;

    /**
     * <br>
     * 裁剪框4角的颜色
     */
    public static int cropBorderCornerColor = 2130968946;

    /**
     * <br>
     * 裁剪框4角线的长度
     */
    public static int cropBorderCornerLength = 2130968947;

    /**
     * 裁剪边框4角的偏移量
     */
    public static int cropBorderCornerOffset = 2130968948;

    /**
     * 裁剪边框4角的线的宽度
     */
    public static int cropBorderCornerThickness = 2130968949;

    /**
     * <br>
     * 裁剪框边框线颜色
     */
    public static int cropBorderLineColor = 2130968950;

    /**
     * <br>
     * 裁剪框边框线粗细
     */
    public static int cropBorderLineThickness = 2130968951;

    public static int cropBorderWidth = 2130968952;

    public static int cropFixAspectRatio = 2130968953;

    public static int cropFlipHorizontally = 2130968954;

    public static int cropFlipVertically = 2130968955;

    public static int cropFocusHeight = 2130968956;

    public static int cropFocusWidth = 2130968957;

    public static int cropGuidelines = 2130968958;

    /**
     * <br>
     * 裁剪框分割线颜色
     */
    public static int cropGuidelinesColor = 2130968959;

    /**
     * <br>
     * 裁剪框分割线粗细(当显示时)
     */
    public static int cropGuidelinesThickness = 2130968960;

    /**
     * 裁剪框初始的X,Y轴的填充宽度
     */
    public static int cropInitialCropWindowPaddingRatio = 2130968961;

    public static int cropMaskColor = 2130968962;

    /**
     * 最大保存图片高度
     */
    public static int cropMaxCropResultHeightPX = 2130968963;

    /**
     * 最大保存图片宽度
     */
    public static int cropMaxCropResultWidthPX = 2130968964;

    /**
     * <br>
     * 图片最大放大倍数
     */
    public static int cropMaxZoom = 2130968965;

    /**
     * 最小保存图片高度
     */
    public static int cropMinCropResultHeightPX = 2130968966;

    /**
     * 最小保存图片宽度
     */
    public static int cropMinCropResultWidthPX = 2130968967;

    /**
     * <br>
     * 最小裁剪框高度
     */
    public static int cropMinCropWindowHeight = 2130968968;

    /**
     * <br>
     * 最小裁剪框宽度
     */
    public static int cropMinCropWindowWidth = 2130968969;

    /**
     * <br>
     * 是否开启多指触摸
     */
    public static int cropMultiTouchEnabled = 2130968970;

    /**
     * 保存位图状态
     */
    public static int cropSaveBitmapToInstanceState = 2130968971;

    /**
     * <br>
     * 改变图片自适应大小的逻辑
     */
    public static int cropScaleType = 2130968972;

    /**
     * <br>
     * 裁剪框形状
     */
    public static int cropShape = 2130968973;

    /**
     * 是否显示裁剪框
     */
    public static int cropShowCropOverlay = 2130968974;

    /**
     * 是否展示进度条
     */
    public static int cropShowProgressBar = 2130968975;

    /**
     * <br>
     * 检测边框的敏感度，以像素为单位
     */
    public static int cropSnapRadius = 2130968976;

    public static int cropStyle = 2130968977;

    public static int cropTouchRadius = 2130968978;

    public static int max = 2130969246;

    public static int progress = 2130969340;

    public static int ringColor = 2130969405;

    public static int ringPadding = 2130969406;

    public static int ringProgressColor = 2130969407;

    public static int ringWidth = 2130969408;

    public static int style = 2130969635;

    public static int tab_normal_textSize = 2130969673;

    public static int tab_select_textSize = 2130969674;

    public static int textColor = 2130969706;

    public static int textIsShow = 2130969712;

    public static int textSize = 2130969718;

    public static int z_bv_outline_color = 2130969800;

    public static int z_bv_outline_width = 2130969801;

    public static int z_bv_radius = 2130969802;

    public static int z_bv_rate = 2130969803;

    public static int z_fit_src = 2130969804;

    private attr() {}
  }

  public static final class color {
    public static int lanviZoSimpleLineColor = 2131099675;

    public static int lanviZoSimpleRectFillColor = 2131099676;

    public static int black = 2131099683;

    public static int blackOpaque00 = 2131099684;

    public static int blackOpaque05 = 2131099685;

    public static int blackOpaque10 = 2131099686;

    public static int blackOpaque100 = 2131099687;

    public static int blackOpaque15 = 2131099688;

    public static int blackOpaque20 = 2131099689;

    public static int blackOpaque25 = 2131099690;

    public static int blackOpaque30 = 2131099691;

    public static int blackOpaque35 = 2131099692;

    public static int blackOpaque40 = 2131099693;

    public static int blackOpaque45 = 2131099694;

    public static int blackOpaque50 = 2131099695;

    public static int blackOpaque55 = 2131099696;

    public static int blackOpaque60 = 2131099697;

    public static int blackOpaque65 = 2131099698;

    public static int blackOpaque70 = 2131099699;

    public static int blackOpaque75 = 2131099700;

    public static int blackOpaque80 = 2131099701;

    public static int blackOpaque85 = 2131099702;

    public static int blackOpaque90 = 2131099703;

    public static int blackOpaque95 = 2131099704;

    public static int blackTransparent00 = 2131099705;

    public static int blackTransparent05 = 2131099706;

    public static int blackTransparent10 = 2131099707;

    public static int blackTransparent100 = 2131099708;

    public static int blackTransparent15 = 2131099709;

    public static int blackTransparent20 = 2131099710;

    public static int blackTransparent25 = 2131099711;

    public static int blackTransparent30 = 2131099712;

    public static int blackTransparent35 = 2131099713;

    public static int blackTransparent40 = 2131099714;

    public static int blackTransparent45 = 2131099715;

    public static int blackTransparent50 = 2131099716;

    public static int blackTransparent55 = 2131099717;

    public static int blackTransparent60 = 2131099718;

    public static int blackTransparent65 = 2131099719;

    public static int blackTransparent70 = 2131099720;

    public static int blackTransparent75 = 2131099721;

    public static int blackTransparent80 = 2131099722;

    public static int blackTransparent85 = 2131099723;

    public static int blackTransparent90 = 2131099724;

    public static int blackTransparent95 = 2131099725;

    public static int black_22 = 2131099726;

    public static int black_24 = 2131099727;

    public static int black_272f44 = 2131099728;

    public static int black_2a = 2131099729;

    public static int blue_0497f4 = 2131099730;

    public static int blue_04ccee = 2131099731;

    public static int blue_29b0d7 = 2131099732;

    public static int blue_color_picker = 2131099733;

    public static int blue_color_text = 2131099734;

    public static int brown_color_picker = 2131099741;

    public static int colorAccent = 2131099750;

    public static int colorPrimary = 2131099751;

    public static int colorPrimaryDark = 2131099752;

    public static int colorTransparent = 2131099753;

    public static int dark_blue_0474ee = 2131099756;

    public static int dark_text = 2131099757;

    public static int gold_ecc382 = 2131099781;

    public static int gray_33 = 2131099783;

    public static int gray_4D00 = 2131099784;

    public static int gray_65 = 2131099785;

    public static int gray_7e7e7e = 2131099786;

    public static int gray_8000 = 2131099787;

    public static int gray_93 = 2131099788;

    public static int gray_97_33 = 2131099789;

    public static int gray_97_79 = 2131099790;

    public static int gray_99 = 2131099791;

    public static int gray_bb = 2131099792;

    public static int gray_c4 = 2131099793;

    public static int gray_d9 = 2131099794;

    public static int gray_dd = 2131099795;

    public static int gray_e1 = 2131099796;

    public static int gray_e3dd = 2131099797;

    public static int gray_e3fa = 2131099798;

    public static int gray_e4 = 2131099799;

    public static int gray_e5 = 2131099800;

    public static int gray_e6 = 2131099801;

    public static int gray_e6c4 = 2131099802;

    public static int gray_e9 = 2131099803;

    public static int gray_ea = 2131099804;

    public static int gray_ec = 2131099805;

    public static int gray_ee = 2131099806;

    public static int gray_f3 = 2131099807;

    public static int gray_f9 = 2131099808;

    public static int gray_fa = 2131099809;

    public static int green_79d48d = 2131099810;

    public static int green_color_picker = 2131099811;

    public static int grey_bbb = 2131099812;

    public static int identifying_code = 2131099815;

    public static int normal_blue = 2131099854;

    public static int orange_color_picker = 2131099858;

    public static int orange_ffa400 = 2131099859;

    public static int purple_bb63db = 2131099868;

    public static int red_color_picker = 2131099869;

    public static int red_d54146 = 2131099870;

    public static int red_de4d4d = 2131099871;

    public static int red_e3de4d4d = 2131099872;

    public static int red_orange_color_picker = 2131099873;

    public static int sky_blue_color_picker = 2131099880;

    public static int transparent = 2131099889;

    public static int violet_color_picker = 2131099890;

    public static int white = 2131099891;

    public static int whiteOpaque00 = 2131099892;

    public static int whiteOpaque05 = 2131099893;

    public static int whiteOpaque10 = 2131099894;

    public static int whiteOpaque100 = 2131099895;

    public static int whiteOpaque15 = 2131099896;

    public static int whiteOpaque20 = 2131099897;

    public static int whiteOpaque25 = 2131099898;

    public static int whiteOpaque30 = 2131099899;

    public static int whiteOpaque35 = 2131099900;

    public static int whiteOpaque40 = 2131099901;

    public static int whiteOpaque45 = 2131099902;

    public static int whiteOpaque50 = 2131099903;

    public static int whiteOpaque55 = 2131099904;

    public static int whiteOpaque60 = 2131099905;

    public static int whiteOpaque65 = 2131099906;

    public static int whiteOpaque70 = 2131099907;

    public static int whiteOpaque75 = 2131099908;

    public static int whiteOpaque80 = 2131099909;

    public static int whiteOpaque85 = 2131099910;

    public static int whiteOpaque90 = 2131099911;

    public static int whiteOpaque95 = 2131099912;

    public static int whiteTransparent00 = 2131099913;

    public static int whiteTransparent05 = 2131099914;

    public static int whiteTransparent10 = 2131099915;

    public static int whiteTransparent100 = 2131099916;

    public static int whiteTransparent15 = 2131099917;

    public static int whiteTransparent20 = 2131099918;

    public static int whiteTransparent25 = 2131099919;

    public static int whiteTransparent30 = 2131099920;

    public static int whiteTransparent35 = 2131099921;

    public static int whiteTransparent40 = 2131099922;

    public static int whiteTransparent45 = 2131099923;

    public static int whiteTransparent50 = 2131099924;

    public static int whiteTransparent55 = 2131099925;

    public static int whiteTransparent60 = 2131099926;

    public static int whiteTransparent65 = 2131099927;

    public static int whiteTransparent70 = 2131099928;

    public static int whiteTransparent75 = 2131099929;

    public static int whiteTransparent80 = 2131099930;

    public static int whiteTransparent85 = 2131099931;

    public static int whiteTransparent90 = 2131099932;

    public static int whiteTransparent95 = 2131099933;

    public static int yellow_color_picker = 2131099934;

    public static int yellow_ffeb00 = 2131099935;

    public static int yellow_green_color_picker = 2131099936;

    private color() {}
  }

  public static final class drawable {
    public static int ad_click_intent = 2131230806;

    public static int btn_rec_10_bg_with_red_stroke_white = 2131230819;

    public static int btn_rec_10_bg_with_white = 2131230820;

    public static int btn_rec_10_bg_with_white_with_stroke_1 = 2131230821;

    public static int btn_rec_18_bg_black = 2131230822;

    public static int btn_rec_18_bg_red = 2131230823;

    public static int btn_rec_20_bg = 2131230824;

    public static int btn_rec_5_bg_webview = 2131230825;

    public static int btn_rec_5_bg_with_black24_without_bottom = 2131230826;

    public static int btn_rec_5_bg_with_black24_without_top = 2131230827;

    public static int btn_rec_5_bg_with_blue = 2131230828;

    public static int btn_rec_5_bg_with_gray_without_bottom = 2131230829;

    public static int btn_rec_5_bg_with_gray_without_top = 2131230830;

    public static int btn_rec_5_bg_with_red = 2131230831;

    public static int btn_rec_5_bg_with_red_de4d4d = 2131230832;

    public static int btn_rec_5_bg_with_red_without_bottom = 2131230833;

    public static int btn_rec_5_bg_with_red_without_top = 2131230834;

    public static int btn_rec_5_bg_with_toast = 2131230835;

    public static int btn_rec_5_bg_with_white = 2131230836;

    public static int btn_rec_5_red_bg = 2131230837;

    public static int btn_rec_6_bg_with_black24_stroke = 2131230838;

    public static int btn_rec_6_bg_with_red = 2131230839;

    public static int btn_rec_6_bg_with_red_stroke = 2131230840;

    public static int btn_rect_30_bg_black24 = 2131230841;

    public static int btn_rect_30_bg_black_24 = 2131230842;

    public static int btn_rect_30_bg_gray_4d00 = 2131230843;

    public static int btn_rect_30_bg_gray_8000 = 2131230844;

    public static int btn_rect_30_bg_gray_ec = 2131230845;

    public static int btn_rect_30_bg_red_24 = 2131230846;

    public static int btn_rect_5_bg_red = 2131230847;

    public static int btn_rect_6_bg_black_24 = 2131230848;

    public static int btn_rect_6_bg_gray_ec = 2131230849;

    public static int btn_rect_6_bg_red_d4 = 2131230850;

    public static int btn_rect_6_bg_white = 2131230851;

    public static int camera_guide_alert_bg = 2131230852;

    public static int camera_guide_next_btn_bg = 2131230853;

    public static int camera_guide_replay_btn_bg = 2131230854;

    public static int circle_double_color_grey_click = 2131230855;

    public static int circle_red = 2131230856;

    public static int click_anima = 2131230857;

    public static int click_gif_1 = 2131230858;

    public static int click_gif_2 = 2131230859;

    public static int click_gif_3 = 2131230860;

    public static int click_gif_4 = 2131230861;

    public static int click_gif_5 = 2131230862;

    public static int click_gif_6 = 2131230863;

    public static int click_gif_7 = 2131230864;

    public static int dialog_rec_1_bg_with_white_with_stroke = 2131230875;

    public static int edit_text_bg = 2131230876;

    public static int edittext_cursor_blue = 2131230877;

    public static int gray_dd_cursor = 2131230878;

    public static int ic_baseline_expand_less_24 = 2131230879;

    public static int ic_baseline_expand_more_24 = 2131230880;

    public static int ic_launcher_background = 2131230887;

    public static int ic_launcher_foreground = 2131230888;

    public static int image_border = 2131230892;

    public static int oval_black = 2131230912;

    public static int oval_black_brush = 2131230913;

    public static int oval_blue = 2131230914;

    public static int oval_color_select = 2131230915;

    public static int oval_dark_blue = 2131230916;

    public static int oval_green = 2131230917;

    public static int oval_orange = 2131230918;

    public static int oval_purple = 2131230919;

    public static int oval_red = 2131230920;

    public static int oval_white = 2131230921;

    public static int oval_white_brush = 2131230922;

    public static int oval_yellow = 2131230923;

    public static int radio_button_style = 2131230924;

    public static int radiobtn_checked_style = 2131230925;

    public static int radiobtn_unchecked_style = 2131230926;

    public static int rec_with_gray_stroke = 2131230927;

    public static int rec_with_gray_stroke_without_bottom = 2131230928;

    public static int rec_with_gray_stroke_without_top = 2131230929;

    public static int rec_with_red_stroke = 2131230930;

    public static int red_line_with_round = 2131230931;

    public static int red_oval = 2131230932;

    public static int ring_shape_white = 2131230936;

    public static int seek_bar_bg = 2131230937;

    public static int seek_bar_thumb = 2131230938;

    public static int selector_adjust = 2131230939;

    public static int selector_cancel_tag = 2131230940;

    public static int selector_checkbox = 2131230941;

    public static int selector_checkbox_new = 2131230942;

    public static int selector_delete = 2131230943;

    public static int selector_gold_bg = 2131230944;

    public static int selector_handwriting = 2131230945;

    public static int selector_more = 2131230946;

    public static int selector_move = 2131230947;

    public static int selector_pdf = 2131230948;

    public static int selector_red_bg = 2131230949;

    public static int selector_save = 2131230950;

    public static int selector_share = 2131230951;

    public static int selector_tag = 2131230952;

    public static int tab_select_bg = 2131231041;

    public static int testimg = 2131231043;

    public static int vector_drawable_black24_triangle = 2131231047;

    public static int vector_drawable_black_triangle = 2131231048;

    public static int vector_drawable_gray_triangle = 2131231049;

    public static int vector_drawable_guide_triangle = 2131231050;

    public static int view_rec_2_bg_with_gold = 2131231051;

    public static int view_rec_2_bg_with_red = 2131231052;

    public static int view_rec_3_gold_without_right_bottom = 2131231053;

    public static int view_rec_3_red_without_right_bottom = 2131231054;

    public static int view_rec_5_gold = 2131231055;

    public static int view_rec_5_gray = 2131231056;

    public static int view_rec_5_red = 2131231057;

    private drawable() {}
  }

  public static final class id {
    public static int A3_ll = 2131296256;

    public static int A3_right = 2131296257;

    public static int A4_ll = 2131296258;

    public static int A4_right = 2131296259;

    public static int A5_ll = 2131296260;

    public static int A5_right = 2131296261;

    public static int LanviZoBookPointView = 2131296263;

    public static int LanviZoSimpleImage = 2131296264;

    public static int LanviZoSimplePointView = 2131296265;

    public static int B5_ll = 2131296266;

    public static int B5_right = 2131296267;

    public static int CameraGuidePreviewBorderImage = 2131296269;

    public static int CameraGuideSampleImage = 2131296270;

    public static int CropOverlayView = 2131296271;

    public static int CropProgressBar = 2131296272;

    public static int FILL = 2131296273;

    public static int ImageView_image = 2131296277;

    public static int STROKE = 2131296285;

    public static int about_icon_ll = 2131296289;

    public static int accountEdt = 2131296324;

    public static int adClickIntentIv = 2131296348;

    public static int adIv = 2131296349;

    public static int adVv = 2131296350;

    public static int addTagRl = 2131296352;

    public static int addTextEditText = 2131296353;

    public static int addTextTextView = 2131296354;

    public static int add_tag_back_btn = 2131296355;

    public static int add_text_color_picker_recycler_view = 2131296356;

    public static int add_text_color_picker_relative_layout = 2131296357;

    public static int adjustBottomBar = 2131296358;

    public static int adjustCtrlBtn = 2131296359;

    public static int adjustCtrlTv = 2131296360;

    public static int lanviZoBackBtn = 2131296361;

    public static int lanviZoBody = 2131296362;

    public static int lanviZoBody2 = 2131296363;

    public static int adjustGuideImg = 2131296364;

    public static int adjustGuideTv = 2131296365;

    public static int adjust_edge_top_bar = 2131296366;

    public static int advance_vip_img = 2131296367;

    public static int advance_vip_info_tv = 2131296368;

    public static int advance_vip_rl = 2131296369;

    public static int advance_vip_tv = 2131296370;

    public static int advance_vip_tv_ll = 2131296371;

    public static int album_folder_first_photo = 2131296372;

    public static int album_folder_list = 2131296373;

    public static int album_folder_name_tv = 2131296374;

    public static int album_folder_right_arrow = 2131296375;

    public static int album_top_bar_cancel = 2131296376;

    public static int alertBg = 2131296377;

    public static int alertIcon = 2131296378;

    public static int alertText = 2131296379;

    public static int alipayImg = 2131296382;

    public static int alipayRl = 2131296383;

    public static int anim_view = 2131296387;

    public static int arrow = 2131296392;

    public static int auto_ll = 2131296399;

    public static int auto_right = 2131296400;

    public static int backBtn = 2131296401;

    public static int best_ll = 2131296408;

    public static int best_right = 2131296409;

    public static int bg = 2131296410;

    public static int bg_img = 2131296411;

    public static int bg_img2 = 2131296412;

    public static int blackImg = 2131296414;

    public static int blackLl = 2131296415;

    public static int blackTv = 2131296416;

    public static int black_rl = 2131296417;

    public static int blurView = 2131296419;

    public static int book_menu_last_sync_time = 2131296420;

    public static int book_page_footer_item = 2131296421;

    public static int bookshelf_inside_top_bar = 2131296422;

    public static int bookshelf_page_guide_img = 2131296423;

    public static int bottom_rl = 2131296425;

    public static int bottom_toast = 2131296426;

    public static int btnLogout = 2131296431;

    public static int btn_back = 2131296432;

    public static int btn_back_ll = 2131296433;

    public static int btn_cancel_account = 2131296434;

    public static int btn_ok = 2131296435;

    public static int btn_update_vip = 2131296436;

    public static int business_ll = 2131296437;

    public static int business_tab = 2131296438;

    public static int business_tv = 2131296439;

    public static int button_flash = 2131296441;

    public static int button_ll = 2131296442;

    public static int callPhone = 2131296445;

    public static int camera_black_shade = 2131296446;

    public static int camera_blum = 2131296447;

    public static int camera_color_img = 2131296448;

    public static int camera_cut_img = 2131296449;

    public static int camera_flash_mode_btn = 2131296450;

    public static int camera_flash_mode_rl = 2131296451;

    public static int camera_flash_view = 2131296452;

    public static int camera_function_rl = 2131296453;

    public static int camera_guide_view = 2131296454;

    public static int camera_list = 2131296455;

    public static int camera_preview_item_img = 2131296456;

    public static int camera_preview_layout = 2131296457;

    public static int camera_prompt_tv = 2131296458;

    public static int camera_scan_rl = 2131296459;

    public static int camera_tab_ll = 2131296460;

    public static int camera_tv = 2131296461;

    public static int cancelBtn = 2131296462;

    public static int cancelFileTagImg = 2131296463;

    public static int cancelFileTagRl = 2131296464;

    public static int cancelFileTagTv = 2131296465;

    public static int cancel_account_btn = 2131296466;

    public static int cancel_tag_btn = 2131296468;

    public static int card_btn = 2131296469;

    public static int card_ll = 2131296470;

    public static int card_tv = 2131296471;

    public static int category_black_left_line = 2131296473;

    public static int category_count = 2131296474;

    public static int category_date = 2131296475;

    public static int category_empty_layout = 2131296476;

    public static int category_image = 2131296477;

    public static int category_inner_item = 2131296478;

    public static int category_item = 2131296479;

    public static int category_name = 2131296480;

    public static int category_recyclerview = 2131296481;

    public static int center = 2131296482;

    public static int centerCrop = 2131296483;

    public static int centerInside = 2131296484;

    public static int center_tab = 2131296486;

    public static int change_keyboard_ll = 2131296491;

    public static int change_phone_ll = 2131296492;

    public static int check = 2131296493;

    public static int circle = 2131296497;

    public static int circle_flag = 2131296498;

    public static int clickIntentTv = 2131296500;

    public static int close_btn = 2131296504;

    public static int cloudOcrTv = 2131296506;

    public static int cloud_btn = 2131296507;

    public static int codeEdt = 2131296508;

    public static int colorImg = 2131296510;

    public static int colorLl = 2131296511;

    public static int colorTv = 2131296512;

    public static int color_picker_view = 2131296513;

    public static int color_rl = 2131296514;

    public static int commitBtn = 2131296515;

    public static int confirmBtn = 2131296516;

    public static int confirm_advanced_btn = 2131296517;

    public static int content = 2131296520;

    public static int countdownDownSkipTv = 2131296525;

    public static int countdownDownTv = 2131296526;

    public static int countdownTopTv = 2131296527;

    public static int countdownUpSkipTv = 2131296528;

    public static int create_pdf_edt = 2131296529;

    public static int create_pdf_rl = 2131296530;

    public static int create_pdf_tab = 2131296531;

    public static int create_pdf_tab_line = 2131296532;

    public static int create_pdf_tab_tv = 2131296533;

    public static int cropImageView = 2131296534;

    public static int cutRl = 2131296538;

    public static int cut_img = 2131296539;

    public static int cut_top_bar = 2131296540;

    public static int cut_tv = 2131296541;

    public static int cv_crop_image = 2131296542;

    public static int deleteBtn = 2131296547;

    public static int delete_img = 2131296548;

    public static int delete_ll = 2131296549;

    public static int dialog_view = 2131296558;

    public static int editBigImg = 2131296577;

    public static int editTopBar = 2131296578;

    public static int edit_bottom_ll = 2131296579;

    public static int edit_img = 2131296580;

    public static int edit_ll = 2131296581;

    public static int edit_small_ll = 2131296583;

    public static int edit_tag_top_bar = 2131296584;

    public static int edt = 2131296586;

    public static int emailTv = 2131296587;

    public static int emptyLayout = 2131296588;

    public static int equipment_rl = 2131296593;

    public static int etOcrBtn = 2131296594;

    public static int et_move_prompt_tv = 2131296595;

    public static int fileBackBtn = 2131296599;

    public static int fileBottomLl = 2131296600;

    public static int fileCancelBtn = 2131296601;

    public static int fileDeleteImg = 2131296602;

    public static int fileDeleteRl = 2131296603;

    public static int fileDeleteTv = 2131296604;

    public static int fileGuideImg = 2131296605;

    public static int fileGuideTv = 2131296606;

    public static int fileHideTv = 2131296607;

    public static int fileMoreImg = 2131296608;

    public static int fileMoreRl = 2131296609;

    public static int fileMoreTv = 2131296610;

    public static int fileMoveBackBtn = 2131296611;

    public static int fileMoveCreateBtn = 2131296612;

    public static int fileMoveRecyclerView = 2131296613;

    public static int fileMultiSelectBtn = 2131296614;

    public static int fileOcrChooseBtn = 2131296615;

    public static int filePdfImg = 2131296616;

    public static int filePdfRl = 2131296617;

    public static int filePdfTv = 2131296618;

    public static int filePreviewEditRl = 2131296619;

    public static int filePreviewHandwritingImg = 2131296620;

    public static int filePreviewHandwritingRl = 2131296621;

    public static int filePreviewHandwritingTv = 2131296622;

    public static int filePreviewMarkRl = 2131296623;

    public static int filePreviewMoreRl = 2131296624;

    public static int filePreviewOcrRl = 2131296625;

    public static int filePreviewOcrTv = 2131296626;

    public static int fileSaveImg = 2131296627;

    public static int fileSaveRl = 2131296628;

    public static int fileSaveTv = 2131296629;

    public static int fileScanBtn = 2131296630;

    public static int fileSelectAllBtn = 2131296631;

    public static int fileSettingBtn = 2131296632;

    public static int fileShareImg = 2131296633;

    public static int fileShareRl = 2131296634;

    public static int fileShareTv = 2131296635;

    public static int fileTagImg = 2131296636;

    public static int fileTagRl = 2131296637;

    public static int fileTagTv = 2131296638;

    public static int fileTitle = 2131296639;

    public static int fileTitleTv = 2131296640;

    public static int file_bottom_sheet_cancel_btn = 2131296641;

    public static int file_bottom_sheet_delete_btn = 2131296642;

    public static int file_bottom_sheet_delete_tv = 2131296643;

    public static int file_bottom_sheet_move_btn = 2131296644;

    public static int file_bottom_sheet_move_tv = 2131296645;

    public static int file_bottom_sheet_save_btn = 2131296646;

    public static int file_bottom_sheet_save_tv = 2131296647;

    public static int file_empty_layout = 2131296648;

    public static int file_image = 2131296649;

    public static int file_image2 = 2131296650;

    public static int file_inner_item = 2131296651;

    public static int file_inner_item2 = 2131296652;

    public static int file_inside_top_bar = 2131296653;

    public static int file_move_title_tv = 2131296654;

    public static int file_ok_btn = 2131296655;

    public static int file_preview_bottom_ll = 2131296656;

    public static int file_preview_edit_img = 2131296657;

    public static int file_preview_editr_tv = 2131296658;

    public static int file_preview_mark_img = 2131296659;

    public static int file_preview_more_img = 2131296660;

    public static int file_preview_ocr_img = 2131296661;

    public static int file_preview_top_bar = 2131296662;

    public static int file_recyclerview = 2131296663;

    public static int file_top_bar = 2131296664;

    public static int file_unselected_top_bar_rl = 2131296665;

    public static int finishBtn = 2131296670;

    public static int firstAlertText = 2131296671;

    public static int firstPswEdt = 2131296672;

    public static int fitCenter = 2131296674;

    public static int focus_tv = 2131296681;

    public static int focus_tv1 = 2131296682;

    public static int focus_view = 2131296683;

    public static int getCodeBtn = 2131296689;

    public static int getCodePswBtn = 2131296690;

    public static int get_vip_btn = 2131296691;

    public static int guideBtn = 2131296700;

    public static int guideGroup = 2131296701;

    public static int guide_arrow = 2131296702;

    public static int guide_bg = 2131296703;

    public static int guide_header = 2131296704;

    public static int guide_tv_1 = 2131296705;

    public static int guide_tv_2 = 2131296706;

    public static int hView = 2131296707;

    public static int had_account_login_btn = 2131296708;

    public static int handImg = 2131296709;

    public static int handRl = 2131296710;

    public static int handTv = 2131296711;

    public static int handwritingResultCopyRl = 2131296712;

    public static int handwritingResultFinishBtn = 2131296713;

    public static int handwritingResultText = 2131296714;

    public static int handwriting_result_copy_img = 2131296715;

    public static int handwriting_result_top_bar = 2131296716;

    public static int handwriting_tv = 2131296717;

    public static int hasAdRl = 2131296718;

    public static int horizontal_ll = 2131296724;

    public static int horizontal_right = 2131296726;

    public static int id_card_img = 2131296729;

    public static int id_card_ll = 2131296730;

    public static int id_card_tab = 2131296731;

    public static int id_card_tv = 2131296732;

    public static int imageMaxRegion = 2131296737;

    public static int imageMaxRegion2 = 2131296738;

    public static int image_inner_item = 2131296739;

    public static int img = 2131296740;

    public static int imgBack = 2131296741;

    public static int img_about = 2131296742;

    public static int img_ali = 2131296743;

    public static int img_loading = 2131296744;

    public static int img_login = 2131296745;

    public static int img_privacy = 2131296746;

    public static int img_privacy2 = 2131296747;

    public static int img_select = 2131296748;

    public static int img_svip = 2131296749;

    public static int img_vip = 2131296750;

    public static int img_wechat = 2131296751;

    public static int import_all = 2131296753;

    public static int import_ll = 2131296754;

    public static int indexAddBtn = 2131296756;

    public static int indexLayout = 2131296757;

    public static int indexScanBtn = 2131296758;

    public static int indexUserHeadImg = 2131296759;

    public static int index_frameLayout = 2131296760;

    public static int info_btn = 2131296762;

    public static int info_img = 2131296763;

    public static int inviteResultPrompt = 2131296766;

    public static int inviteTitle = 2131296767;

    public static int invite_img = 2131296768;

    public static int invite_prompt_tv = 2131296769;

    public static int item_album_folder_rl = 2131296771;

    public static int item_camera_rl = 2131296772;

    public static int item_file_move_folder_img = 2131296773;

    public static int item_file_move_folder_rl = 2131296774;

    public static int item_file_move_folder_tv = 2131296775;

    public static int item_header_title = 2131296776;

    public static int item_my_pdf_rl = 2131296777;

    public static int item_tv = 2131296779;

    public static int iv_close = 2131296780;

    public static int iv_thumb = 2131296781;

    public static int knownBtn = 2131296784;

    public static int layoutBody = 2131296788;

    public static int layout_body = 2131296789;

    public static int layout_title = 2131296790;

    public static int lin = 2131296793;

    public static int line = 2131296794;

    public static int line_body = 2131296797;

    public static int llBack = 2131296801;

    public static int llBuy = 2131296802;

    public static int llMarker = 2131296803;

    public static int llWaterMark = 2131296804;

    public static int ll_about = 2131296805;

    public static int ll_bottom_bar = 2131296806;

    public static int ll_current_price = 2131296807;

    public static int ll_login = 2131296808;

    public static int ll_no_login = 2131296809;

    public static int ll_other_login = 2131296810;

    public static int loginUserNameEdt = 2131296811;

    public static int loginUserPasswordEdt = 2131296812;

    public static int login_back_btn = 2131296813;

    public static int login_btn = 2131296814;

    public static int login_btn_img = 2131296815;

    public static int login_btn_tv = 2131296816;

    public static int login_forget_password_btn = 2131296817;

    public static int login_input_ll = 2131296818;

    public static int login_name = 2131296819;

    public static int login_new_user_register_btn = 2131296820;

    public static int login_user_head_rl = 2131296821;

    public static int logo_iv = 2131296822;

    public static int long_press_dialog = 2131296823;

    public static int magnifier = 2131296824;

    public static int magnifierGroup = 2131296825;

    public static int magnifierGroup2 = 2131296826;

    public static int message = 2131296832;

    public static int middle_line = 2131296834;

    public static int middle_toast = 2131296835;

    public static int moment_btn = 2131296841;

    public static int more_blurring_imageView = 2131296842;

    public static int moveEmptyLayout = 2131296844;

    public static int multiCheckBtn = 2131296847;

    public static int multiRl = 2131296848;

    public static int myPdfDeleteImg = 2131296850;

    public static int myPdfDeleteRl = 2131296851;

    public static int myPdfDeleteTv = 2131296852;

    public static int my_pdf_back_btn = 2131296853;

    public static int my_pdf_bottom_ll = 2131296854;

    public static int my_pdf_cancel_btn = 2131296855;

    public static int my_pdf_left_arrow = 2131296856;

    public static int my_pdf_multi_select_btn = 2131296857;

    public static int my_pdf_name_tv = 2131296858;

    public static int my_pdf_recyclerView = 2131296859;

    public static int my_pdf_title = 2131296860;

    public static int my_pdf_top_bar = 2131296861;

    public static int my_pdf_top_select_all_btn = 2131296862;

    public static int nameTv = 2131296863;

    public static int negative_button = 2131296865;

    public static int newPswEdt = 2131296869;

    public static int newVersionTv = 2131296870;

    public static int nextBtn = 2131296871;

    public static int nextBtnIcon = 2131296872;

    public static int nextBtnInsideBody = 2131296873;

    public static int nextStepBtn = 2131296874;

    public static int next_setp_btn = 2131296875;

    public static int next_setp_btn_ll = 2131296876;

    public static int noAdRl = 2131296877;

    public static int no_back_top_bar_cancel = 2131296879;

    public static int no_back_top_bar_title = 2131296880;

    public static int normalBackBtn = 2131296883;

    public static int normalTitle = 2131296884;

    public static int normal_top_bar = 2131296885;

    public static int ocrTitle = 2131296890;

    public static int ocr_cancel_btn = 2131296891;

    public static int ocr_chinese_btn = 2131296892;

    public static int ocr_chinese_img = 2131296893;

    public static int ocr_chinese_taiwan_btn = 2131296894;

    public static int ocr_chinese_taiwan_img = 2131296895;

    public static int ocr_chinese_taiwan_tv = 2131296896;

    public static int ocr_chinese_tv = 2131296897;

    public static int ocr_confirm_btn = 2131296898;

    public static int ocr_danish_btn = 2131296899;

    public static int ocr_danish_img = 2131296900;

    public static int ocr_danish_tv = 2131296901;

    public static int ocr_english_btn = 2131296902;

    public static int ocr_english_img = 2131296903;

    public static int ocr_english_tv = 2131296904;

    public static int ocr_french_btn = 2131296905;

    public static int ocr_french_img = 2131296906;

    public static int ocr_french_tv = 2131296907;

    public static int ocr_italian_btn = 2131296908;

    public static int ocr_italian_img = 2131296909;

    public static int ocr_italian_tv = 2131296910;

    public static int ocr_japaneses_btn = 2131296911;

    public static int ocr_japaneses_img = 2131296912;

    public static int ocr_japaneses_tv = 2131296913;

    public static int ocr_portuguese_btn = 2131296914;

    public static int ocr_portuguese_img = 2131296915;

    public static int ocr_portuguese_tv = 2131296916;

    public static int ocr_russian_btn = 2131296917;

    public static int ocr_russian_img = 2131296918;

    public static int ocr_russian_tv = 2131296919;

    public static int ocr_spanish_btn = 2131296920;

    public static int ocr_spanish_img = 2131296921;

    public static int ocr_spanish_tv = 2131296922;

    public static int ocr_swedish_btn = 2131296923;

    public static int ocr_swedish_img = 2131296924;

    public static int ocr_swedish_tv = 2131296925;

    public static int ocr_tv = 2131296926;

    public static int off = 2131296927;

    public static int offer_price_tv = 2131296928;

    public static int oldPswEdt = 2131296929;

    public static int on = 2131296930;

    public static int onTouch = 2131296932;

    public static int oneDayImg = 2131296933;

    public static int oneDayRl = 2131296934;

    public static int one_day_tv = 2131296935;

    public static int originalImg = 2131296936;

    public static int originalLl = 2131296937;

    public static int originalTv = 2131296938;

    public static int original_rl = 2131296939;

    public static int oval = 2131296941;

    public static int pageCount = 2131296944;

    public static int pageNewName = 2131296945;

    public static int pageSize = 2131296946;

    public static int page_preview_bottom_ll = 2131296947;

    public static int payAdvanceDate = 2131296955;

    public static int payUserHeadImg = 2131296956;

    public static int payUserName = 2131296957;

    public static int payUserVipImg = 2131296958;

    public static int pay_cache_list = 2131296959;

    public static int pay_delete_tv = 2131296960;

    public static int pay_img = 2131296961;

    public static int pay_list = 2131296962;

    public static int pay_name = 2131296963;

    public static int pay_rl = 2131296964;

    public static int pay_show_tv = 2131296965;

    public static int pay_tv = 2131296966;

    public static int pdfView = 2131296967;

    public static int pdf_empty_rl = 2131296968;

    public static int pdf_icon_img = 2131296969;

    public static int pdf_preview_top_bar = 2131296970;

    public static int pdf_setting_rl = 2131296971;

    public static int pdf_setting_tab = 2131296972;

    public static int pdf_setting_tab_line = 2131296973;

    public static int pdf_setting_tab_tv = 2131296974;

    public static int pdf_tv = 2131296975;

    public static int phoneTv = 2131296977;

    public static int photoView = 2131296978;

    public static int positive_button = 2131296981;

    public static int previewAddTagImg = 2131296983;

    public static int previewAddTagTv = 2131296984;

    public static int previewFileBackBtn = 2131296985;

    public static int previewFileShare = 2131296986;

    public static int previewFileTitle = 2131296987;

    public static int preview_no_icon_back_btn = 2131296988;

    public static int preview_no_icon_share = 2131296989;

    public static int preview_no_icon_title = 2131296990;

    public static int preview_point_view = 2131296991;

    public static int private_checklist_rl = 2131296992;

    public static int pswEdt = 2131296995;

    public static int purifyImg = 2131296996;

    public static int purifyLl = 2131296997;

    public static int purifyTv = 2131296998;

    public static int purify_rl = 2131296999;

    public static int qq_account = 2131297000;

    public static int radioButton = 2131297003;

    public static int realNextBtn = 2131297005;

    public static int realReplayBtn = 2131297006;

    public static int recognizeAgain = 2131297007;

    public static int recognize_img = 2131297008;

    public static int rectangle = 2131297010;

    public static int recycler = 2131297012;

    public static int recyclerview = 2131297014;

    public static int recyclerview0 = 2131297015;

    public static int recyclerview1 = 2131297016;

    public static int recyclerview2 = 2131297017;

    public static int recyclerview3 = 2131297018;

    public static int recyclerviewProduct = 2131297019;

    public static int red_line_1 = 2131297020;

    public static int red_line_2 = 2131297021;

    public static int red_line_3 = 2131297022;

    public static int register_account_edt = 2131297023;

    public static int register_btn = 2131297024;

    public static int register_code_edt = 2131297025;

    public static int register_input_ll = 2131297026;

    public static int register_password_edt = 2131297027;

    public static int register_top_bar = 2131297028;

    public static int rel = 2131297029;

    public static int rel_close = 2131297030;

    public static int reload_btn = 2131297031;

    public static int reload_webview_rl = 2131297032;

    public static int replayBtn = 2131297033;

    public static int result_rl = 2131297035;

    public static int rightBg = 2131297038;

    public static int right_img = 2131297040;

    public static int rlDone = 2131297043;

    public static int rlSvip = 2131297044;

    public static int rlVip = 2131297045;

    public static int rl_about = 2131297046;

    public static int rl_my_invite = 2131297047;

    public static int rl_parent = 2131297048;

    public static int rl_price = 2131297049;

    public static int rl_privacy = 2131297050;

    public static int rl_privacy2 = 2131297051;

    public static int rl_top_bar = 2131297052;

    public static int rotateRl = 2131297053;

    public static int rotate_img = 2131297054;

    public static int rotate_tv = 2131297055;

    public static int rvColors = 2131297056;

    public static int save_btn = 2131297057;

    public static int save_tv = 2131297061;

    public static int sbOpacity = 2131297063;

    public static int sbSize = 2131297064;

    public static int secondAlertText = 2131297081;

    public static int select_bg = 2131297082;

    public static int sensitivity_edt = 2131297085;

    public static int sevenDayImg = 2131297086;

    public static int sevenDayRl = 2131297087;

    public static int seven_day_tv = 2131297088;

    public static int share_cancel_btn = 2131297089;

    public static int share_rl = 2131297090;

    public static int share_rule_ll = 2131297091;

    public static int share_system_btn = 2131297092;

    public static int share_system_tv = 2131297093;

    public static int share_vip_btn = 2131297094;

    public static int share_vip_tv = 2131297095;

    public static int single_btn = 2131297105;

    public static int single_ll = 2131297106;

    public static int skipBtnRightDownRl = 2131297108;

    public static int skipBtnRightTopRl = 2131297109;

    public static int social_account_login_btn = 2131297117;

    public static int social_account_login_dialog = 2131297118;

    public static int standard_ll = 2131297146;

    public static int standard_right = 2131297147;

    public static int surface_btn = 2131297159;

    public static int surface_ll = 2131297160;

    public static int surface_view = 2131297161;

    public static int sync_now_img = 2131297163;

    public static int sync_switch_btn = 2131297164;

    public static int tab_img = 2131297166;

    public static int tab_ll = 2131297167;

    public static int tablayout = 2131297168;

    public static int tag_add_item = 2131297173;

    public static int tag_delete_btn = 2131297174;

    public static int tag_edit_btn = 2131297175;

    public static int tag_inner_item = 2131297176;

    public static int tag_item = 2131297177;

    public static int tag_item_name = 2131297178;

    public static int tag_recyclerView = 2131297182;

    public static int tag_recyclerview = 2131297183;

    public static int tag_title_rl = 2131297186;

    public static int tag_title_tv = 2131297187;

    public static int thirtyDayImg = 2131297202;

    public static int thirtyDayRl = 2131297203;

    public static int thirty_day_tv = 2131297204;

    public static int thrid_sharelist_rl = 2131297205;

    public static int title = 2131297207;

    public static int title_rl = 2131297209;

    public static int top_bar = 2131297215;

    public static int top_bar_iv = 2131297216;

    public static int total_price_tv = 2131297217;

    public static int tvBrushSize = 2131297227;

    public static int tvBuy = 2131297228;

    public static int tvCancel = 2131297229;

    public static int tvFinish = 2131297230;

    public static int tvGetFree = 2131297231;

    public static int tvImagesize = 2131297232;

    public static int tvNoVip = 2131297233;

    public static int tvOpacity = 2131297234;

    public static int tvRenewal = 2131297235;

    public static int tvSubscribe = 2131297236;

    public static int tvTitle = 2131297237;

    public static int tvVipAgreement = 2131297238;

    public static int tv_1 = 2131297239;

    public static int tv_2 = 2131297240;

    public static int tv_3 = 2131297241;

    public static int tv_cloud_size = 2131297242;

    public static int tv_code = 2131297243;

    public static int tv_current_price = 2131297244;

    public static int tv_des = 2131297245;

    public static int tv_discount = 2131297246;

    public static int tv_duration = 2131297247;

    public static int tv_index = 2131297248;

    public static int tv_index2 = 2131297249;

    public static int tv_invite = 2131297250;

    public static int tv_login = 2131297251;

    public static int tv_my_setting = 2131297252;

    public static int tv_my_vip = 2131297253;

    public static int tv_original_price = 2131297254;

    public static int tv_support = 2131297255;

    public static int tv_unit = 2131297256;

    public static int tv_vip_detail = 2131297257;

    public static int txtBrushSize = 2131297258;

    public static int txtOpacity = 2131297259;

    public static int updateRl = 2131297264;

    public static int userAboutRl = 2131297266;

    public static int userBackBtn = 2131297267;

    public static int userChangePhoneInfoTv = 2131297268;

    public static int userEmailRl = 2131297269;

    public static int userFeedbackRl = 2131297270;

    public static int userInfoHeadImg = 2131297271;

    public static int userInfoHeadRl = 2131297272;

    public static int userNameEdt = 2131297273;

    public static int userNameRl = 2131297274;

    public static int userPhoneRl = 2131297275;

    public static int userPrivacyRl = 2131297276;

    public static int userPswRl = 2131297277;

    public static int userTitle = 2131297278;

    public static int user_auto_sync_rl = 2131297279;

    public static int user_card_ocr_rl = 2131297280;

    public static int user_cloud_img = 2131297281;

    public static int user_cloud_ocr_rl = 2131297282;

    public static int user_cloud_rl = 2131297283;

    public static int user_feedback_edt = 2131297284;

    public static int user_feedback_ll = 2131297285;

    public static int user_hand_ocr_rl = 2131297286;

    public static int user_head_img = 2131297287;

    public static int user_head_rl = 2131297288;

    public static int user_info_pdf_rl = 2131297289;

    public static int user_input_invite_red_point = 2131297290;

    public static int user_input_invite_rl = 2131297291;

    public static int user_mail_edt = 2131297292;

    public static int user_mail_ll = 2131297293;

    public static int user_ocr_rl = 2131297294;

    public static int user_pdf = 2131297295;

    public static int user_pdf_img = 2131297296;

    public static int user_permission_ll = 2131297297;

    public static int user_privacy_agree_tv = 2131297298;

    public static int user_privacy_img = 2131297299;

    public static int user_privacy_ll = 2131297300;

    public static int user_privacy_rl2 = 2131297301;

    public static int user_privacy_tv = 2131297302;

    public static int user_sync_ll = 2131297303;

    public static int user_sync_now_rl = 2131297304;

    public static int user_terms_tv = 2131297305;

    public static int user_top_bar = 2131297306;

    public static int user_vip_ll = 2131297307;

    public static int user_vip_red_point = 2131297308;

    public static int user_vip_rl = 2131297309;

    public static int vView = 2131297314;

    public static int versionTv = 2131297315;

    public static int vertical_ll = 2131297317;

    public static int vertical_right = 2131297319;

    public static int viewPager = 2131297320;

    public static int viewPager2 = 2131297321;

    public static int viewSvipIndex = 2131297322;

    public static int viewVipIndexp = 2131297323;

    public static int viewpager = 2131297332;

    public static int vipDaysTv = 2131297333;

    public static int vip_arrow_img = 2131297334;

    public static int vip_empty_view = 2131297335;

    public static int vip_icon = 2131297336;

    public static int vip_img = 2131297337;

    public static int vip_list = 2131297338;

    public static int web_frame = 2131297342;

    public static int webview_back_btn = 2131297343;

    public static int webview_title = 2131297344;

    public static int webview_title_tv = 2131297345;

    public static int wechatImg = 2131297346;

    public static int wechatRl = 2131297347;

    public static int wechat_btn = 2131297348;

    public static int weibo_account = 2131297349;

    public static int weixin_account = 2131297350;

    public static int welcome_main_img = 2131297351;

    public static int whiteBg = 2131297353;

    public static int wrongBg = 2131297358;

    private id() {}
  }

  public static final class layout {
    public static int activity_adjust_by_hand = 2131492892;

    public static int activity_adjust_edge = 2131492893;

    public static int activity_adjust_edge2 = 2131492894;

    public static int activity_adjust_guide = 2131492895;

    public static int activity_bind_email = 2131492896;

    public static int activity_bind_phone = 2131492897;

    public static int activity_camera = 2131492898;

    public static int activity_camera_card = 2131492899;

    public static int activity_card_edit = 2131492900;

    public static int activity_change_password = 2131492901;

    public static int activity_change_phone = 2131492902;

    public static int activity_documents_setting = 2131492903;

    public static int activity_edit = 2131492904;

    public static int activity_edit_cut = 2131492905;

    public static int activity_edit_tag = 2131492906;

    public static int activity_file = 2131492907;

    public static int activity_file_mark = 2131492908;

    public static int activity_file_move = 2131492909;

    public static int activity_file_preview = 2131492910;

    public static int activity_forget_password = 2131492911;

    public static int activity_image_crop = 2131492912;

    public static int activity_image_grid = 2131492913;

    public static int activity_image_grid2 = 2131492914;

    public static int activity_index = 2131492915;

    public static int activity_input_invite = 2131492916;

    public static int activity_invite_info = 2131492917;

    public static int activity_invite_result = 2131492918;

    public static int activity_login = 2131492919;

    public static int activity_my_pdf = 2131492920;

    public static int activity_new_pay = 2131492921;

    public static int activity_ocr = 2131492922;

    public static int activity_ocr_othen_result = 2131492923;

    public static int activity_ocr_result = 2131492924;

    public static int activity_other_result = 2131492925;

    public static int activity_pay = 2131492926;

    public static int activity_pdf_preview = 2131492927;

    public static int activity_register = 2131492928;

    public static int activity_remove_account_two = 2131492929;

    public static int activity_reset_name = 2131492930;

    public static int activity_reset_password = 2131492931;

    public static int activity_select_album_photo = 2131492932;

    public static int activity_select_album_photo2 = 2131492933;

    public static int activity_share = 2131492934;

    public static int activity_third_bind = 2131492935;

    public static int activity_third_register = 2131492936;

    public static int activity_user = 2131492937;

    public static int activity_user_about = 2131492938;

    public static int activity_user_change_email = 2131492939;

    public static int activity_user_change_phone = 2131492940;

    public static int activity_user_feedback = 2131492941;

    public static int activity_user_info = 2131492942;

    public static int activity_user_invite = 2131492943;

    public static int activity_user_privacy = 2131492944;

    public static int activity_user_vip = 2131492945;

    public static int activity_webview = 2131492946;

    public static int activity_welcome = 2131492947;

    public static int activity_welcome_ad = 2131492948;

    public static int add_tag_popup = 2131492949;

    public static int add_text_dialog = 2131492950;

    public static int black_right_dialog = 2131492951;

    public static int color_picker_item_list = 2131492952;

    public static int common_custom_popup = 2131492953;

    public static int crop_image_activity = 2131492954;

    public static int crop_image_view = 2131492955;

    public static int dialog_change_file_name = 2131492971;

    public static int dialog_et_ocr_bottom_sheet = 2131492972;

    public static int dialog_file_bottom_sheet = 2131492973;

    public static int dialog_loading = 2131492974;

    public static int dialog_login_bottom_sheet = 2131492975;

    public static int dialog_long_press = 2131492976;

    public static int dialog_more_sheet = 2131492977;

    public static int dialog_new_common = 2131492978;

    public static int dialog_privacy_common = 2131492979;

    public static int dialog_share_bottom_sheet = 2131492980;

    public static int dialog_share_sheet = 2131492981;

    public static int dialog_update = 2131492982;

    public static int empty_count_popup = 2131492983;

    public static int fragment_bottom_properties_dialog = 2131492984;

    public static int fragment_category = 2131492985;

    public static int fragment_file = 2131492986;

    public static int fragment_tag = 2131492987;

    public static int item_album_folder_layout = 2131492990;

    public static int item_album_folder_layout2 = 2131492991;

    public static int item_bottom_round = 2131492992;

    public static int item_camera_preview = 2131492993;

    public static int item_camera_preview_vivo_notch = 2131492994;

    public static int item_category = 2131492995;

    public static int item_file = 2131492996;

    public static int item_file_time = 2131492997;

    public static int item_footer_book_page = 2131492998;

    public static int item_image_list_item = 2131492999;

    public static int item_image_list_item2 = 2131493000;

    public static int item_invite_result = 2131493001;

    public static int item_middle = 2131493002;

    public static int item_move_folder = 2131493003;

    public static int item_my_pdf = 2131493004;

    public static int item_one_product = 2131493005;

    public static int item_pay_gird = 2131493006;

    public static int item_product = 2131493007;

    public static int item_rv_header = 2131493008;

    public static int item_tab_file = 2131493009;

    public static int item_tab_picture = 2131493010;

    public static int item_tab_tag = 2131493011;

    public static int item_tag_add = 2131493012;

    public static int item_tag_add_edit = 2131493013;

    public static int item_tag_normal = 2131493014;

    public static int item_tag_normal_edit = 2131493015;

    public static int item_top_round = 2131493016;

    public static int item_user_advanced = 2131493017;

    public static int item_vip_detail = 2131493018;

    public static int layout_no_back_top_bar = 2131493021;

    public static int layout_no_back_top_bar2 = 2131493022;

    public static int layout_normal_black_top_bar = 2131493023;

    public static int layout_normal_f9_top_bar = 2131493024;

    public static int layout_normal_transparent_top_bar = 2131493025;

    public static int layout_normal_white_top_bar = 2131493026;

    public static int layout_reload_webview = 2131493027;

    public static int line_dd = 2131493028;

    public static int more_window = 2131493030;

    public static int normal_back_top_bar = 2131493033;

    public static int pdf_setting_popup = 2131493049;

    public static int save_pdf_dialog = 2131493051;

    public static int starry_common_custom_popup = 2131493058;

    public static int user_remove_account = 2131493060;

    public static int view_camera_guide = 2131493062;

    public static int white_right_dialog = 2131493064;

    private layout() {}
  }

  public static final class mipmap {
    public static int about_scan_pro_icon = 2131558400;

    public static int add_into = 2131558401;

    public static int alg_page_icon = 2131558402;

    public static int alipay = 2131558403;

    public static int all_page_icon = 2131558404;

    public static int auto_flash = 2131558405;

    public static int bbb = 2131558406;

    public static int black_back_icon = 2131558407;

    public static int black_default_user_head_icon = 2131558408;

    public static int black_ok_icon = 2131558409;

    public static int black_right = 2131558410;

    public static int blue_arrow = 2131558411;

    public static int book_adjust_guide = 2131558412;

    public static int camera_back = 2131558413;

    public static int camera_guide_alert_icon_right = 2131558414;

    public static int camera_guide_alert_icon_wrong = 2131558415;

    public static int camera_guide_next_btn_icon = 2131558416;

    public static int camera_guide_preview_border_book = 2131558417;

    public static int camera_guide_preview_border_edge = 2131558418;

    public static int camera_guide_sample_image_book = 2131558419;

    public static int camera_guide_sample_image_edge = 2131558420;

    public static int camera_guide_wrong_bg = 2131558421;

    public static int camera_question_icon = 2131558422;

    public static int cancel_tag_off = 2131558423;

    public static int cancel_tag_on = 2131558424;

    public static int close_flash_icon = 2131558425;

    public static int cloud = 2131558426;

    public static int copy_icon = 2131558427;

    public static int cut_icon = 2131558428;

    public static int default_category_icon = 2131558429;

    public static int default_gallery_img = 2131558430;

    public static int delete_off = 2131558431;

    public static int delete_on = 2131558432;

    public static int done = 2131558433;

    public static int drive_back = 2131558434;

    public static int drive_front = 2131558435;

    public static int empty_logo = 2131558436;

    public static int file_check_icon = 2131558437;

    public static int file_more_icon = 2131558438;

    public static int file_setting_icon = 2131558439;

    public static int gold_select = 2131558440;

    public static int gray_default_user_head_icon = 2131558441;

    public static int gray_right_icon = 2131558442;

    public static int guide_arrow = 2131558443;

    public static int hand_icon = 2131558444;

    public static int hand_unselected = 2131558445;

    public static int has_vip_arrow = 2131558446;

    public static int ic_down_expand = 2131558447;

    public static int ic_launcher = 2131558448;

    public static int ic_launcher_round = 2131558449;

    public static int ic_selected = 2131558450;

    public static int ic_up_expand = 2131558451;

    public static int id_card_back = 2131558454;

    public static int id_card_background = 2131558455;

    public static int id_card_front = 2131558456;

    public static int img_svip = 2131558457;

    public static int img_vip = 2131558458;

    public static int index_cancel = 2131558459;

    public static int index_check = 2131558460;

    public static int index_normal_card_icon = 2131558461;

    public static int index_single_icon = 2131558462;

    public static int index_surface_icon = 2131558463;

    public static int input_invite_icon = 2131558464;

    public static int invite = 2131558465;

    public static int invite_icon = 2131558466;

    public static int invite_moment = 2131558467;

    public static int invite_success_icon = 2131558468;

    public static int invite_wechat = 2131558469;

    public static int iv_500x400 = 2131558470;

    public static int loading = 2131558471;

    public static int loading_pdf = 2131558472;

    public static int login_icon_selected = 2131558473;

    public static int login_icon_unselected = 2131558474;

    public static int long_press_delete = 2131558475;

    public static int long_press_edit = 2131558476;

    public static int main_add_icon = 2131558477;

    public static int main_scan_icon = 2131558478;

    public static int main_tag_icon = 2131558479;

    public static int maintab_file_icon = 2131558480;

    public static int maintab_picture_icon = 2131558481;

    public static int maintab_tag_icon = 2131558482;

    public static int marker = 2131558483;

    public static int more_icon = 2131558484;

    public static int more_selected = 2131558485;

    public static int more_unselected = 2131558486;

    public static int move_off = 2131558487;

    public static int move_on = 2131558488;

    public static int multi_select_circle = 2131558489;

    public static int mutli_check_icon = 2131558490;

    public static int no_count_icon = 2131558491;

    public static int no_vip_arrow = 2131558492;

    public static int open_flash_icon = 2131558493;

    public static int pay_right = 2131558494;

    public static int pay_right_round = 2131558495;

    public static int pdf_close = 2131558496;

    public static int pdf_icon = 2131558497;

    public static int pdf_list_icon = 2131558498;

    public static int pdf_off = 2131558499;

    public static int pdf_on = 2131558500;

    public static int preview_delete = 2131558501;

    public static int preview_edit = 2131558502;

    public static int preview_handwriting = 2131558503;

    public static int preview_mark = 2131558504;

    public static int preview_ocr = 2131558505;

    public static int preview_red_tag = 2131558506;

    public static int preview_save = 2131558507;

    public static int preview_white_tag = 2131558508;

    public static int qq_icon = 2131558509;

    public static int qq_share = 2131558510;

    public static int question_icon = 2131558513;

    public static int red_check_selected = 2131558514;

    public static int red_check_unselected = 2131558515;

    public static int red_loading = 2131558516;

    public static int red_point = 2131558517;

    public static int red_right_pdf = 2131558518;

    public static int red_select = 2131558519;

    public static int right_red_check_icon = 2131558520;

    public static int right_red_check_round_icon = 2131558521;

    public static int rotate_icon = 2131558522;

    public static int save_off = 2131558523;

    public static int save_on = 2131558524;

    public static int shadow_icon = 2131558525;

    public static int share_icon = 2131558526;

    public static int share_off = 2131558527;

    public static int share_on = 2131558528;

    public static int simple_adjust_guide = 2131558529;

    public static int sitting_no_select = 2131558530;

    public static int sitting_select = 2131558531;

    public static int sync_loading_icon = 2131558532;

    public static int tag_add_icon = 2131558533;

    public static int tag_delete_icon = 2131558534;

    public static int tag_icon = 2131558535;

    public static int tag_off = 2131558536;

    public static int tag_on = 2131558537;

    public static int take_photo_icon = 2131558538;

    public static int ttt = 2131558539;

    public static int unselected_handwriting_icon = 2131558540;

    public static int unselected_pdf = 2131558541;

    public static int user_about = 2131558542;

    public static int user_info_vip_icon = 2131558543;

    public static int user_invite = 2131558544;

    public static int user_login_icon = 2131558545;

    public static int user_logout = 2131558546;

    public static int user_message = 2131558547;

    public static int user_navigate_icon = 2131558548;

    public static int user_not_login_icon = 2131558549;

    public static int user_pdf = 2131558550;

    public static int user_privacy = 2131558551;

    public static int user_privacy2 = 2131558552;

    public static int user_right_gray_arrow = 2131558553;

    public static int user_star = 2131558554;

    public static int user_unlogin_icon = 2131558555;

    public static int user_vip = 2131558556;

    public static int vip_info_icon = 2131558557;

    public static int vip_selected = 2131558558;

    public static int vip_unselected = 2131558559;

    public static int water_mark = 2131558560;

    public static int webview_error_icon = 2131558561;

    public static int wechat_pay = 2131558562;

    public static int weibo_icon = 2131558563;

    public static int weixin_icon = 2131558564;

    public static int weixin_share = 2131558565;

    public static int welcome_bottom_icon = 2131558566;

    public static int welcome_main_icon = 2131558567;

    public static int welcome_title_icon = 2131558568;

    public static int white_back_icon = 2131558569;

    public static int white_ok_icon = 2131558570;

    private mipmap() {}
  }

  public static final class string {
    public static int A3 = 2131623936;

    public static int A4 = 2131623937;

    public static int A5 = 2131623938;

    public static int B5 = 2131623939;

    public static int PDF = 2131623940;

    public static int QQ_NOT_INSTALL = 2131623941;

    public static int WEXIN_NOT_INSTALL = 2131623942;

    public static int about = 2131623970;

    public static int about_scan_pro = 2131623971;

    public static int account_digits = 2131623972;

    public static int account_empty = 2131623973;

    public static int account_format_error = 2131623974;

    public static int ad_click_intent = 2131623975;

    public static int ad_skip = 2131623976;

    public static int add_file = 2131623977;

    public static int add_tag = 2131623978;

    public static int add_tag_hint = 2131623979;

    public static int adjustGuideTv = 2131623980;

    public static int adjustGuideTv1 = 2131623981;

    public static int adjust_by_hand = 2131623982;

    public static int advanced_user = 2131623983;

    public static int agree = 2131623984;

    public static int album = 2131623985;

    public static int alg_page = 2131623986;

    public static int alipay = 2131623987;

    public static int all_page = 2131623988;

    public static int all_page_import = 2131623989;

    public static int already_download = 2131623990;

    public static int already_latest_version = 2131623991;

    public static int and = 2131623992;

    public static int app_name = 2131623994;

    public static int app_update = 2131623995;

    public static int app_update_title = 2131623996;

    public static int auto_month = 2131623998;

    public static int auto_sync = 2131623999;

    public static int back = 2131624000;

    public static int bind_email_tip = 2131624001;

    public static int bind_phone_tip = 2131624002;

    public static int bind_third_party_account = 2131624003;

    public static int bind_tip = 2131624004;

    public static int black = 2131624005;

    public static int brush = 2131624007;

    public static int business_license = 2131624008;

    public static int buy_vip = 2131624009;

    public static int buy_vip_title = 2131624010;

    public static int camera_and_album = 2131624018;

    public static int camera_error = 2131624019;

    public static int camera_guide_check_bg_alert_text_book = 2131624020;

    public static int camera_guide_check_bg_alert_text_edge = 2131624021;

    public static int camera_guide_first_alert_text_book = 2131624022;

    public static int camera_guide_first_alert_text_edge = 2131624023;

    public static int camera_guide_fourth_alert_text = 2131624024;

    public static int camera_guide_next_btn = 2131624025;

    public static int camera_guide_replay_btn = 2131624026;

    public static int camera_guide_second_alert_text_book = 2131624027;

    public static int camera_guide_second_alert_text_edge = 2131624028;

    public static int camera_guide_third_alert_text = 2131624029;

    public static int camera_prompt = 2131624030;

    public static int can_not_find_book = 2131624031;

    public static int can_not_find_single = 2131624032;

    public static int can_not_open = 2131624033;

    public static int can_not_open_album = 2131624034;

    public static int cancel = 2131624035;

    public static int cancel_tag = 2131624036;

    public static int cant_sync_no_network = 2131624037;

    public static int card = 2131624038;

    public static int card_count_free = 2131624039;

    public static int card_count_vip = 2131624040;

    public static int card_ocr = 2131624041;

    public static int card_ocr_empty = 2131624042;

    public static int category_counts = 2131624043;

    public static int category_not_be_empty = 2131624044;

    public static int change_category = 2131624045;

    public static int change_file = 2131624046;

    public static int change_file_name = 2131624047;

    public static int change_user_name = 2131624048;

    public static int check_network = 2131624051;

    public static int check_push_photo = 2131624052;

    public static int check_test_update_url = 2131624053;

    public static int check_update_url = 2131624054;

    public static int choose_move = 2131624055;

    public static int choose_tag = 2131624056;

    public static int clear_cache = 2131624057;

    public static int cloud_count_free = 2131624058;

    public static int cloud_count_vip = 2131624059;

    public static int cloud_ocr = 2131624060;

    public static int cloud_ocr_empty = 2131624061;

    public static int cloud_ocr_tip = 2131624062;

    public static int cloud_size = 2131624063;

    public static int cloud_size_detail = 2131624064;

    public static int cloud_space = 2131624065;

    public static int code = 2131624066;

    public static int commit = 2131624067;

    public static int commit_empty = 2131624068;

    public static int commit_success = 2131624069;

    public static int confirm = 2131624070;

    public static int confirm_clear_cache = 2131624071;

    public static int confirm_delete = 2131624072;

    public static int confirm_esc = 2131624073;

    public static int confirm_exit = 2131624074;

    public static int confirm_pay = 2131624075;

    public static int confirm_text = 2131624076;

    public static int confirm_to_clear_account = 2131624077;

    public static int convert_pdf_times = 2131624078;

    public static int convert_times = 2131624079;

    public static int copy = 2131624080;

    public static int copy_success = 2131624081;

    public static int copy_text = 2131624082;

    public static int cost = 2131624083;

    public static int count_warn_free_day = 2131624084;

    public static int count_warn_free_total = 2131624085;

    public static int count_warn_vip_month = 2131624086;

    public static int create_folder = 2131624087;

    public static int create_new_pdf = 2131624088;

    public static int create_new_tag = 2131624089;

    public static int create_pdf = 2131624090;

    public static int create_tag = 2131624091;

    public static int crop_image_activity_no_permissions = 2131624092;

    public static int crop_image_activity_title = 2131624093;

    public static int crop_image_bad_image = 2131624094;

    public static int crop_image_choose_language = 2131624095;

    public static int crop_image_clockwise = 2131624096;

    public static int crop_image_confirm = 2131624097;

    public static int crop_image_failure = 2131624098;

    public static int crop_image_menu_crop = 2131624099;

    public static int crop_image_menu_flip = 2131624100;

    public static int crop_image_menu_flip_horizontally = 2131624101;

    public static int crop_image_menu_flip_vertically = 2131624102;

    public static int crop_image_menu_rotate_left = 2131624103;

    public static int crop_image_menu_rotate_right = 2131624104;

    public static int crop_image_ocr = 2131624105;

    public static int cut = 2131624106;

    public static int day_convert_times = 2131624107;

    public static int default_tag1 = 2131624108;

    public static int default_tag2 = 2131624109;

    public static int default_tag3 = 2131624110;

    public static int default_tag4 = 2131624111;

    public static int default_tag5 = 2131624112;

    public static int delete = 2131624113;

    public static int delete_category = 2131624114;

    public static int denied_PDF_preview = 2131624115;

    public static int denied_camera = 2131624116;

    public static int denied_sdcard = 2131624117;

    public static int denied_welcome = 2131624118;

    public static int dialog_cancel = 2131624119;

    public static int dialog_setting = 2131624120;

    public static int dialog_tips = 2131624121;

    public static int discount = 2131624122;

    public static int document = 2131624123;

    public static int document_information = 2131624124;

    public static int document_setting = 2131624125;

    public static int download_app_prompt = 2131624139;

    public static int download_complete = 2131624140;

    public static int drive_back = 2131624141;

    public static int drive_front = 2131624142;

    public static int drive_license = 2131624143;

    public static int edit = 2131624144;

    public static int edit_tag = 2131624145;

    public static int edit_text_code_length = 2131624146;

    public static int email = 2131624147;

    public static int email_has_binded = 2131624148;

    public static int end_of_vip = 2131624149;

    public static int et_ocr_chinese = 2131624150;

    public static int et_ocr_chinese_taiwan = 2131624151;

    public static int et_ocr_danish = 2131624152;

    public static int et_ocr_english = 2131624153;

    public static int et_ocr_french = 2131624154;

    public static int et_ocr_italian = 2131624155;

    public static int et_ocr_japaneses = 2131624156;

    public static int et_ocr_language = 2131624157;

    public static int et_ocr_portuguese = 2131624158;

    public static int et_ocr_prompt = 2131624159;

    public static int et_ocr_russian = 2131624160;

    public static int et_ocr_spanish = 2131624161;

    public static int et_ocr_swedish = 2131624162;

    public static int exist_to_merge = 2131624163;

    public static int fast_mode_tip = 2131624166;

    public static int feedback = 2131624167;

    public static int fifty_times_per_month = 2131624168;

    public static int file_prompt = 2131624169;

    public static int file_prompt_without_move = 2131624170;

    public static int finish = 2131624171;

    public static int forget_password = 2131624172;

    public static int free_count_tip = 2131624173;

    public static int free_forever = 2131624174;

    public static int free_get_six_month = 2131624175;

    public static int function = 2131624176;

    public static int gain = 2131624177;

    public static int generate_pdf_count = 2131624178;

    public static int get_advanced = 2131624179;

    public static int get_advanced_again = 2131624180;

    public static int get_free_vip = 2131624181;

    public static int give_friend_two_month = 2131624182;

    public static int got_advanced = 2131624183;

    public static int guide_tv_1 = 2131624184;

    public static int guide_tv_2 = 2131624185;

    public static int guide_tv_3 = 2131624186;

    public static int had_account_to_login = 2131624187;

    public static int handwriting = 2131624188;

    public static int handwriting_1 = 2131624189;

    public static int handwriting_count_free = 2131624190;

    public static int handwriting_count_vip = 2131624191;

    public static int handwriting_empty = 2131624192;

    public static int has_no_folder = 2131624193;

    public static int has_no_recognition_count = 2131624194;

    public static int has_not_advanced = 2131624195;

    public static int has_not_category = 2131624196;

    public static int has_not_file = 2131624197;

    public static int has_not_sync = 2131624198;

    public static int have_been_generated = 2131624199;

    public static int header_image = 2131624200;

    public static int hundred_times_per_month = 2131624202;

    public static int id_card = 2131624203;

    public static int id_card_back = 2131624204;

    public static int id_card_front = 2131624205;

    public static int identifying_code = 2131624206;

    public static int import_tips = 2131624207;

    public static int input_feedback = 2131624208;

    public static int input_invite_code = 2131624209;

    public static int input_invite_code_detail = 2131624210;

    public static int input_mail_feedback = 2131624211;

    public static int input_new_password = 2131624212;

    public static int input_new_password_again = 2131624213;

    public static int input_old_password = 2131624214;

    public static int install = 2131624215;

    public static int install_now = 2131624216;

    public static int into = 2131624217;

    public static int invalid_email = 2131624218;

    public static int invalid_mobile = 2131624219;

    public static int inviteTitle = 2131624220;

    public static int invite_prompt = 2131624221;

    public static int ip_all_images = 2131624222;

    public static int known = 2131624223;

    public static int last_sync_time = 2131624224;

    public static int load_pdf_error = 2131624225;

    public static int login_alert_mail_code = 2131624226;

    public static int login_alert_mail_empty = 2131624227;

    public static int login_alert_mail_error = 2131624228;

    public static int login_alert_password_empty = 2131624229;

    public static int login_alert_phone_empty = 2131624230;

    public static int login_alert_pwd_length = 2131624231;

    public static int login_btn_text = 2131624232;

    public static int login_hint = 2131624233;

    public static int login_or_register = 2131624234;

    public static int login_password_hint = 2131624235;

    public static int login_success = 2131624236;

    public static int logout = 2131624237;

    public static int logout_success = 2131624238;

    public static int mail_bind_other_user = 2131624239;

    public static int mail_code_expired = 2131624240;

    public static int mail_toast_put_new_mail = 2131624241;

    public static int mail_toast_testing_fail = 2131624242;

    public static int many_times = 2131624243;

    public static int mark = 2131624244;

    public static int marker = 2131624245;

    public static int mobile_has_binded = 2131624252;

    public static int mobile_toast_bind_other_user = 2131624253;

    public static int mobile_toast_put_new_mobile_number = 2131624254;

    public static int month_convert_times = 2131624255;

    public static int more = 2131624256;

    public static int move = 2131624257;

    public static int move_and_scale = 2131624258;

    public static int move_failed = 2131624259;

    public static int move_success = 2131624260;

    public static int my_advanced = 2131624262;

    public static int my_invite_code = 2131624263;

    public static int my_pdf = 2131624264;

    public static int my_setting = 2131624265;

    public static int my_tag = 2131624266;

    public static int my_vip = 2131624267;

    public static int name = 2131624268;

    public static int network_download = 2131624269;

    public static int network_error = 2131624270;

    public static int new_password = 2131624271;

    public static int new_user_to_register = 2131624272;

    public static int new_version_already = 2131624273;

    public static int new_version_find = 2131624274;

    public static int next_step = 2131624275;

    public static int nick_name = 2131624276;

    public static int nickname_toast_same = 2131624277;

    public static int nickname_toast_symbol = 2131624278;

    public static int nickname_toast_update_fail = 2131624279;

    public static int nickname_toast_update_success = 2131624280;

    public static int no_connection_network = 2131624281;

    public static int no_wifi_download = 2131624282;

    public static int normal_user = 2131624283;

    public static int not_bind = 2131624284;

    public static int not_select_all = 2131624285;

    public static int not_show = 2131624286;

    public static int ocr = 2131624287;

    public static int ocr_again = 2131624288;

    public static int ocr_blur_failed = 2131624289;

    public static int ocr_count = 2131624290;

    public static int ocr_count1_free = 2131624291;

    public static int ocr_empty = 2131624292;

    public static int ocr_failed = 2131624293;

    public static int ocr_language_failed = 2131624294;

    public static int ocr_result = 2131624295;

    public static int ocr_small_failed = 2131624296;

    public static int offer = 2131624297;

    public static int ok = 2131624298;

    public static int okay = 2131624299;

    public static int one_month = 2131624300;

    public static int one_times_per_day = 2131624301;

    public static int opacity = 2131624302;

    public static int optimization = 2131624303;

    public static int original = 2131624304;

    public static int other_login = 2131624305;

    public static int out_of_pdf_size = 2131624306;

    public static int pageCount = 2131624307;

    public static int password = 2131624308;

    public static int password_digits = 2131624309;

    public static int password_empty = 2131624310;

    public static int password_rule = 2131624311;

    public static int pay_1 = 2131624317;

    public static int pay_2 = 2131624318;

    public static int pay_3 = 2131624319;

    public static int pay_4 = 2131624320;

    public static int pay_5 = 2131624321;

    public static int pay_6 = 2131624322;

    public static int pay_7 = 2131624323;

    public static int pay_8 = 2131624324;

    public static int pay_cancel = 2131624325;

    public static int pay_date_format = 2131624326;

    public static int pay_date_normal = 2131624327;

    public static int pay_defeat = 2131624328;

    public static int pay_open_wechat_failed = 2131624329;

    public static int pay_success = 2131624330;

    public static int pdf_auto = 2131624331;

    public static int pdf_best = 2131624332;

    public static int pdf_count_free = 2131624333;

    public static int pdf_direct = 2131624334;

    public static int pdf_empty = 2131624335;

    public static int pdf_horizontal = 2131624336;

    public static int pdf_name = 2131624337;

    public static int pdf_name_length_toast = 2131624338;

    public static int pdf_quality = 2131624339;

    public static int pdf_setting = 2131624340;

    public static int pdf_size = 2131624341;

    public static int pdf_standard = 2131624342;

    public static int pdf_vertical = 2131624343;

    public static int permission = 2131624344;

    public static int phone = 2131624345;

    public static int pick_image_intent_chooser_title = 2131624346;

    public static int please_login = 2131624347;

    public static int praise = 2131624348;

    public static int price = 2131624349;

    public static int price_url = 2131624350;

    public static int privacy_agree = 2131624351;

    public static int privacy_policy = 2131624352;

    public static int privacy_policy1 = 2131624353;

    public static int privacy_policy_url = 2131624354;

    public static int privacy_reject = 2131624355;

    public static int privacy_terms = 2131624356;

    public static int private_checklist = 2131624357;

    public static int prompt = 2131624358;

    public static int purify = 2131624359;

    public static int quit = 2131624360;

    public static int recognition = 2131624361;

    public static int recognition_defeat = 2131624362;

    public static int recognize_failed_alert = 2131624363;

    public static int register_btn_text = 2131624364;

    public static int register_success = 2131624365;

    public static int register_text = 2131624366;

    public static int reject = 2131624367;

    public static int reload = 2131624368;

    public static int rename = 2131624369;

    public static int rename_tag = 2131624370;

    public static int renewal = 2131624371;

    public static int request_failed_alert = 2131624372;

    public static int request_third_party_cancel = 2131624373;

    public static int request_third_party_failed_alert = 2131624374;

    public static int resend_code = 2131624375;

    public static int root_folder = 2131624376;

    public static int rotate = 2131624377;

    public static int rule_1 = 2131624378;

    public static int rule_2 = 2131624379;

    public static int rule_3 = 2131624380;

    public static int rule_advanced = 2131624381;

    public static int rule_info = 2131624382;

    public static int rule_permission = 2131624383;

    public static int save = 2131624384;

    public static int saved = 2131624385;

    public static int saved_pdf = 2131624386;

    public static int scan = 2131624387;

    public static int scan_power_tips = 2131624388;

    public static int select_all = 2131624390;

    public static int select_from_album = 2131624391;

    public static int select_num = 2131624392;

    public static int select_num_pdf = 2131624393;

    public static int select_one = 2131624394;

    public static int select_one_pdf = 2131624395;

    public static int set_password = 2131624396;

    public static int set_share_password = 2131624397;

    public static int share = 2131624398;

    public static int share_cant_empty = 2131624399;

    public static int share_defeat = 2131624400;

    public static int share_detail = 2131624401;

    public static int share_failed = 2131624402;

    public static int share_info = 2131624403;

    public static int share_rule = 2131624404;

    public static int share_secret = 2131624405;

    public static int share_success = 2131624406;

    public static int share_title = 2131624407;

    public static int share_to = 2131624408;

    public static int shared_by_encryption = 2131624409;

    public static int single = 2131624413;

    public static int six_times_per_day = 2131624414;

    public static int stay_one_day = 2131624613;

    public static int stay_seven_day = 2131624614;

    public static int stay_thirty_day = 2131624615;

    public static int storage = 2131624616;

    public static int subscribe_detail = 2131624617;

    public static int subscribe_detail_without_discount = 2131624618;

    public static int subscribe_right_now = 2131624619;

    public static int surface = 2131624620;

    public static int svip_count_tip = 2131624621;

    public static int sync_in_4g_prompt = 2131624622;

    public static int sync_now = 2131624623;

    public static int sync_title = 2131624624;

    public static int system_share = 2131624625;

    public static int tag = 2131624626;

    public static int tag_counts = 2131624627;

    public static int tag_is_exist = 2131624628;

    public static int tag_prompt = 2131624629;

    public static int tag_should_not_be_empty = 2131624630;

    public static int take_photo = 2131624631;

    public static int take_photo_error = 2131624632;

    public static int third_party_set_password = 2131624633;

    public static int third_party_token_timeout_login_again = 2131624634;

    public static int thirty_times = 2131624635;

    public static int three_month = 2131624636;

    public static int thrid_sharelist = 2131624637;

    public static int title = 2131624638;

    public static int title_advanced = 2131624639;

    public static int title_format = 2131624640;

    public static int to_know_vip = 2131624641;

    public static int toast_5_min_4_time = 2131624642;

    public static int toast_5_time_in_one_day = 2131624643;

    public static int toast_code_1_min = 2131624644;

    public static int toast_code_error = 2131624645;

    public static int toast_code_send = 2131624646;

    public static int toast_error = 2131624647;

    public static int toast_error_third_party_user = 2131624648;

    public static int toast_format_wrong = 2131624649;

    public static int toast_input_new_pwd = 2131624650;

    public static int toast_internal_error = 2131624651;

    public static int toast_mobile_format_wrong = 2131624652;

    public static int toast_no_connection_network = 2131624653;

    public static int toast_old_pwe_fail = 2131624654;

    public static int toast_operate_time_out = 2131624655;

    public static int toast_pwd_success = 2131624656;

    public static int toast_user_existing = 2131624657;

    public static int toast_user_no_exist = 2131624658;

    public static int token_login_invalid = 2131624659;

    public static int token_timeout = 2131624660;

    public static int token_timeout_login_again = 2131624661;

    public static int total = 2131624662;

    public static int twelve_month = 2131624663;

    public static int twelve_per_month = 2131624664;

    public static int two_gb = 2131624665;

    public static int two_hundred_M = 2131624666;

    public static int update = 2131624667;

    public static int update_vip = 2131624668;

    public static int upload_url = 2131624669;

    public static int uploading_picture = 2131624670;

    public static int use_social_account_to_login = 2131624671;

    public static int used = 2131624672;

    public static int user_agree_privacy_toast_tips = 2131624673;

    public static int user_agree_vip = 2131624674;

    public static int user_agree_vip_str = 2131624675;

    public static int user_agree_vip_str_tips = 2131624676;

    public static int user_bind = 2131624677;

    public static int user_change_email = 2131624678;

    public static int user_change_email_first_text = 2131624679;

    public static int user_change_password = 2131624680;

    public static int user_change_phone = 2131624681;

    public static int user_change_phone_first_text = 2131624682;

    public static int user_first_in_privacy_explain = 2131624683;

    public static int user_info = 2131624684;

    public static int user_input_current_account_info = 2131624685;

    public static int user_input_email = 2131624686;

    public static int user_input_phone = 2131624687;

    public static int user_invite = 2131624688;

    public static int user_invite_code_empty = 2131624689;

    public static int user_invite_code_warn = 2131624690;

    public static int user_invite_gift = 2131624691;

    public static int user_invite_menu = 2131624692;

    public static int user_invite_used = 2131624693;

    public static int user_new_password = 2131624694;

    public static int user_old_password = 2131624695;

    public static int user_photo_setting_power_tips = 2131624696;

    public static int user_privacy = 2131624697;

    public static int user_privacy_register = 2131624698;

    public static int user_remove_account = 2131624699;

    public static int user_remove_account_alert = 2131624700;

    public static int user_remove_account_btn = 2131624701;

    public static int user_remove_account_btn_cancel = 2131624702;

    public static int user_remove_account_code_fail = 2131624703;

    public static int user_remove_account_msg = 2131624704;

    public static int user_remove_account_msg2 = 2131624705;

    public static int user_remove_account_not_login_no = 2131624706;

    public static int user_remove_account_short = 2131624707;

    public static int user_remove_account_success = 2131624708;

    public static int user_send_identifying_code = 2131624709;

    public static int user_user_name = 2131624710;

    public static int user_vip = 2131624711;

    public static int version = 2131624712;

    public static int vip = 2131624713;

    public static int vip_count_tip = 2131624714;

    public static int vip_day = 2131624715;

    public static int vip_day_format = 2131624716;

    public static int vip_share = 2131624717;

    public static int water_mark = 2131624718;

    public static int we_pay = 2131624719;

    public static int wifi_download = 2131624720;

    public static int writing_prompt = 2131624721;

    private string() {}
  }

  public static final class style {
    public static int BookCheckBox = 2131689668;

    public static int BottomAnimation = 2131689669;

    public static int BottomSheetAnimation = 2131689670;

    public static int ChangeLineColorEditText = 2131689674;

    public static int Dialog_Fullscreen = 2131689675;

    public static int Dialog_Fullscreen_Low = 2131689676;

    public static int LongPressStyle = 2131689677;

    public static int MyRadioButton = 2131689678;

    public static int NewCheckBox = 2131689679;

    public static int SocialAccountDialogStyle = 2131689711;

    public static int SplashTheme = 2131689712;

    public static int Theme_AppCompat_NoActionBar_EtFullscreen = 2131689819;

    public static int Theme_AppCompat_NoActionBar_Fullscreen = 2131689820;

    public static int Theme_AppCompat_NoActionBar_HideWindow = 2131689821;

    public static int TransparentDialog = 2131689870;

    public static int TransparentProgressDialog = 2131689871;

    private style() {}
  }

  public static final class xml {
    public static int file_paths = 2131820544;

    public static int network_security_config = 2131820546;

    private xml() {}
  }

  public static final class styleable {
    /**
     * 外圈边框的颜色
     */
    public static int BiggerView_z_bv_outline_color = 0;

    /**
     * 外圈边框的宽度
     */
    public static int BiggerView_z_bv_outline_width = 1;

    /**
     * 放大半径
     */
    public static int BiggerView_z_bv_radius = 2;

    /**
     * 距离源View下方的倍率
     */
    public static int BiggerView_z_bv_rate = 3;

    /**
     * 裁剪框X轴纵横比
     */
    public static int CropImageView_cropAspectRatioX = 0;

    /**
     * 裁剪框Y轴纵横比
     */
    public static int CropImageView_cropAspectRatioY = 1;

    /**
     * <br>
     * 是否开启自动缩放区域
     */
    public static int CropImageView_cropAutoZoomEnabled = 2;

    /**
     * <br>
     * 裁剪背景色,影响预览时非裁剪区，不影响保存图片
     */
    public static int CropImageView_cropBackgroundColor = 3;

    /**
     * <br>
     * 裁剪框4角的颜色
     */
    public static int CropImageView_cropBorderCornerColor = 4;

    /**
     * <br>
     * 裁剪框4角线的长度
     */
    public static int CropImageView_cropBorderCornerLength = 5;

    /**
     * 裁剪边框4角的偏移量
     */
    public static int CropImageView_cropBorderCornerOffset = 6;

    /**
     * 裁剪边框4角的线的宽度
     */
    public static int CropImageView_cropBorderCornerThickness = 7;

    /**
     * <br>
     * 裁剪框边框线颜色
     */
    public static int CropImageView_cropBorderLineColor = 8;

    /**
     * <br>
     * 裁剪框边框线粗细
     */
    public static int CropImageView_cropBorderLineThickness = 9;

    /**
     * 是否按照裁剪框比率固定裁剪区域的宽高比例
     */
    public static int CropImageView_cropFixAspectRatio = 10;

    /**
     * <br>
     * 是否水平翻转
     */
    public static int CropImageView_cropFlipHorizontally = 11;

    /**
     * <br>
     * 是否上下翻转
     */
    public static int CropImageView_cropFlipVertically = 12;

    /**
     * <br>
     * 显示裁剪框分割线
     */
    public static int CropImageView_cropGuidelines = 13;

    /**
     * <br>
     * 裁剪框分割线颜色
     */
    public static int CropImageView_cropGuidelinesColor = 14;

    /**
     * <br>
     * 裁剪框分割线粗细(当显示时)
     */
    public static int CropImageView_cropGuidelinesThickness = 15;

    /**
     * 裁剪框初始的X,Y轴的填充宽度
     */
    public static int CropImageView_cropInitialCropWindowPaddingRatio = 16;

    /**
     * 最大保存图片高度
     */
    public static int CropImageView_cropMaxCropResultHeightPX = 17;

    /**
     * 最大保存图片宽度
     */
    public static int CropImageView_cropMaxCropResultWidthPX = 18;

    /**
     * <br>
     * 图片最大放大倍数
     */
    public static int CropImageView_cropMaxZoom = 19;

    /**
     * 最小保存图片高度
     */
    public static int CropImageView_cropMinCropResultHeightPX = 20;

    /**
     * 最小保存图片宽度
     */
    public static int CropImageView_cropMinCropResultWidthPX = 21;

    /**
     * <br>
     * 最小裁剪框高度
     */
    public static int CropImageView_cropMinCropWindowHeight = 22;

    /**
     * <br>
     * 最小裁剪框宽度
     */
    public static int CropImageView_cropMinCropWindowWidth = 23;

    /**
     * <br>
     * 是否开启多指触摸
     */
    public static int CropImageView_cropMultiTouchEnabled = 24;

    /**
     * 保存位图状态
     */
    public static int CropImageView_cropSaveBitmapToInstanceState = 25;

    /**
     * <br>
     * 改变图片自适应大小的逻辑
     */
    public static int CropImageView_cropScaleType = 26;

    /**
     * <br>
     * 裁剪框形状
     */
    public static int CropImageView_cropShape = 27;

    /**
     * 是否显示裁剪框
     */
    public static int CropImageView_cropShowCropOverlay = 28;

    /**
     * 是否展示进度条
     */
    public static int CropImageView_cropShowProgressBar = 29;

    /**
     * <br>
     * 检测边框的敏感度，以像素为单位
     */
    public static int CropImageView_cropSnapRadius = 30;

    /**
     * <br>
     * 检测边框4角和边线的触摸敏感度，以像素为单位
     */
    public static int CropImageView_cropTouchRadius = 31;

    public static int FitImageView_z_fit_src = 0;

    /**
     * <br>
     * 裁剪框边框颜色
     */
    public static int HeadCropImageView_cropBorderColor = 0;

    /**
     * <br>
     * 裁剪框边框宽度
     */
    public static int HeadCropImageView_cropBorderWidth = 1;

    /**
     * <br>
     * 裁剪区域高度
     */
    public static int HeadCropImageView_cropFocusHeight = 2;

    /**
     * <br>
     * 裁剪区域宽度
     */
    public static int HeadCropImageView_cropFocusWidth = 3;

    /**
     * <br>
     * 裁剪非可视区颜色
     */
    public static int HeadCropImageView_cropMaskColor = 4;

    /**
     * <br>
     * 裁剪框形状
     */
    public static int HeadCropImageView_cropStyle = 5;

    /**
     * 设置普通显示字体大小
     */
    public static int MainTabLayout_tab_normal_textSize = 0;

    /**
     * 设置选中字体大小
     */
    public static int MainTabLayout_tab_select_textSize = 1;

    /**
     * 设置最大进度值
     */
    public static int RingProgressBar_max = 0;

    /**
     * 设置当前进度值
     */
    public static int RingProgressBar_progress = 1;

    /**
     * 设置圆环的颜色
     */
    public static int RingProgressBar_ringColor = 2;

    /**
     * 设置圆环的内边距
     */
    public static int RingProgressBar_ringPadding = 3;

    /**
     * 设置进度的颜色
     */
    public static int RingProgressBar_ringProgressColor = 4;

    /**
     * 设置圆环的宽度
     */
    public static int RingProgressBar_ringWidth = 5;

    /**
     * 设置圆环的样式
     */
    public static int RingProgressBar_style = 6;

    /**
     * 设置进度值字体的颜色
     */
    public static int RingProgressBar_textColor = 7;

    /**
     * 设置是否显示进度
     */
    public static int RingProgressBar_textIsShow = 8;

    /**
     * 设置进度值字体的大小
     */
    public static int RingProgressBar_textSize = 9;

    /**
     * <br>
     * 进度条背景颜色
     */
    public static int RoundedRectProgressBar_backColor = 0;

    /**
     * <br>
     * 进度条颜色
     */
    public static int RoundedRectProgressBar_barColor = 1;

    public static int[] BiggerView = {2130969800, 2130969801, 2130969802, 2130969803};

    public static int[] CropImageView = {2130968941, 2130968942, 2130968943, 2130968944, 2130968946, 2130968947,
        2130968948, 2130968949, 2130968950, 2130968951, 2130968953, 2130968954, 2130968955, 2130968958,
        2130968959, 2130968960, 2130968961, 2130968963, 2130968964, 2130968965, 2130968966, 2130968967,
        2130968968, 2130968969, 2130968970, 2130968971, 2130968972, 2130968973, 2130968974, 2130968975,
        2130968976, 2130968978};

    public static int[] FitImageView = {2130969804};

    public static int[] HeadCropImageView = {2130968945, 2130968952, 2130968956, 2130968957, 2130968962, 2130968977};

    public static int[] MainTabLayout = {2130969673, 2130969674};

    public static int[] RingProgressBar = {2130969246, 2130969340, 2130969405, 2130969406, 2130969407, 2130969408,
        2130969635, 2130969706, 2130969712, 2130969718};

    public static int[] RoundedRectProgressBar = {2130968641, 2130968649};

    private styleable() {}
  }
}
