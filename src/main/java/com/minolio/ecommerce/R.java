package com.minolio.ecommerce;

public final class R {
	
	public static final class array {
		public static int account_passwordreset_badtoken_notreceived_bullets=0x7f030000;
		public static int com_google_firebase_crashlytics_build_ids_arch=0x7f030003;
		public static int com_google_firebase_crashlytics_build_ids_build_id=0x7f030004;
		public static int com_google_firebase_crashlytics_build_ids_lib=0x7f030005;

		private array() {}
	}
	public static final class color {
		public static int accent=0x7f060019;
		public static int background=0x7f060023;
		public static int background_color=0x7f060024;
		public static int background_grey=0x7f060027;
		public static int black=0x7f06002d;
		public static int border=0x7f060031;
		public static int brand=0x7f060032;
		public static int brand_minus_1=0x7f060033;
		public static int brand_minus_2=0x7f060034;
		public static int brand_minus_3=0x7f060035;
		public static int brand_minus_4=0x7f060036;
		public static int brand_plus_1=0x7f060037;
		public static int brand_plus_2=0x7f060038;
		public static int brand_text=0x7f060039;
		public static int buttonHighEmphasisActiveBackgroundColor=0x7f060047;
		public static int buttonHighEmphasisBackgroundColor=0x7f060048;
		public static int buttonHighEmphasisStrokeColor=0x7f06004c;
		public static int buttonHighEmphasisTextColor=0x7f06004d;
		public static int buttonLowEmphasisActiveBackgroundColor=0x7f06004e;
		public static int buttonLowEmphasisBackgroundColor=0x7f060050;
		public static int buttonLowEmphasisStrokeColor=0x7f060052;
		public static int buttonLowEmphasisTextColor=0x7f060053;
		public static int buttonMediumEmphasisActiveBackgroundColor=0x7f060054;
		public static int buttonMediumEmphasisBackgroundColor=0x7f060055;
		public static int buttonMediumEmphasisStrokeColor=0x7f060059;
		public static int buttonMediumEmphasisTextColor=0x7f06005a;
		public static int disabled_button=0x7f0600d6;
		public static int foreground=0x7f0600e4;
		public static int info_text_color=0x7f0600f8;
		public static int inputFieldCursor=0x7f0600f9;
		public static int inputFieldRadiusActive=0x7f0600fa;
		public static int inputFieldRadiusDisabled=0x7f0600fb;
		public static int inputFieldRadiusError=0x7f0600fc;
		public static int inputFieldRadiusFocused=0x7f0600fd;
		public static int inputFieldRadiusInactive=0x7f0600fe;
		public static int inputFieldText=0x7f0600ff;
		public static int login_register_header_background=0x7f060116;
		public static int marketing_consent_text=0x7f0602cc;
		public static int marketing_consent_tint=0x7f0602cd;
		public static int medium_low_emphasis_text_color=0x7f060373;
		public static int messagingErrorBackground=0x7f06037d;
		public static int messagingErrorBorder=0x7f06037e;
		public static int messagingErrorIcon=0x7f06037f;
		public static int messagingErrorText=0x7f060380;
		public static int messagingInfoBackground=0x7f060381;
		public static int messagingInfoBorder=0x7f060382;
		public static int messagingInfoIcon=0x7f060383;
		public static int messagingInfoText=0x7f060384;
		public static int messagingSuccessBackground=0x7f060385;
		public static int messagingSuccessBorder=0x7f060386;
		public static int messagingSuccessIcon=0x7f060387;
		public static int messagingSuccessMessageText=0x7f060388;
		public static int messagingSuccessSubMessageText=0x7f060389;
		public static int navigationBar=0x7f0603c8;
		public static int neutral=0x7f0603ca;
		public static int offer=0x7f0603ce;
		public static int optional_text=0x7f0603d6;
		public static int red=0x7f0603f4;
		public static int register_divider=0x7f0603f5;
		public static int register_text=0x7f0603f6;
		public static int sc_buttonElement_background_color=0x7f0603fe;
		public static int sc_textElement_background_color=0x7f0603ff;
		public static int separation_color=0x7f060407;
		public static int socialButtonBackgroundColor=0x7f060410;
		public static int socialButtonBackgroundColorFocused=0x7f060411;
		public static int socialButtonBorderColor=0x7f060412;
		public static int socialButtonTextColor=0x7f060413;
		public static int splash_background=0x7f060414;
		public static int structured_content_background_color=0x7f060417;
		public static int tab_selected=0x7f060420;
		public static int tab_unselected=0x7f060422;
		public static int transparent=0x7f060431;
		public static int warning_background=0x7f060441;
		public static int white=0x7f060443;
		public static int white_alpha_1=0x7f060444;
		public static int white_alpha_5=0x7f060445;
		public static int white_hint=0x7f060446;

		private color() {}
	}
	public static final class drawable {
		public static int header_logo=0x7f08011b;
		public static int ic_arrow_back_matalan=0x7f08011d;
		public static int ic_arrow_back_white_24dp=0x7f08011e;
		public static int ic_cloud_off=0x7f080128;
		public static int ic_dermstore_logo=0x7f080129;
		public static int ic_dermstore_wordmark=0x7f08012a;
		public static int ic_onesignal_large_icon_default=0x7f080138;
		public static int ic_stat_onesignal_default=0x7f08013b;
		public static int launch_screen=0x7f08013f;
		public static int node_modules_reactnativekeyboardaccessory_components_arrow_arrowios=0x7f080191;
		public static int node_modules_reactnativeratings_dist_images_airbnbstar=0x7f080192;
		public static int node_modules_reactnativeratings_dist_images_airbnbstarselected=0x7f080193;
		public static int node_modules_reactnativeratings_dist_images_bell=0x7f080194;
		public static int node_modules_reactnativeratings_dist_images_heart=0x7f080195;
		public static int node_modules_reactnativeratings_dist_images_rocket=0x7f080196;
		public static int node_modules_reactnativeratings_dist_images_star=0x7f080197;
		public static int node_modules_reactnavigation_bottomtabs_node_modules_reactnavigation_elements_src_assets_backicon=0x7f080198;
		public static int node_modules_reactnavigation_bottomtabs_node_modules_reactnavigation_elements_src_assets_backiconmask=0x7f080199;
		public static int node_modules_reactnavigation_elements_src_assets_backicon=0x7f08019a;
		public static int node_modules_reactnavigation_elements_src_assets_backicon3xios=0x7f08019b;
		public static int node_modules_reactnavigation_elements_src_assets_backiconmask=0x7f08019c;
		public static int node_modules_reactnavigation_nativestack_node_modules_reactnavigation_elements_src_assets_backicon=0x7f08019d;
		public static int node_modules_reactnavigation_nativestack_node_modules_reactnavigation_elements_src_assets_backiconmask=0x7f08019e;
		public static int rn_edit_text_material=0x7f0801b1;
		public static int splash_background=0x7f0801b3;
		public static int src_components_bottomsheet_assets_androidscanbarcode=0x7f0801b4;
		public static int src_components_bottomsheet_assets_iosscanbarcode=0x7f0801b5;
		public static int src_components_notificationsoptin_icons_lfint_contents=0x7f0801b6;
		public static int src_components_notificationsoptin_icons_lfint_customersupport=0x7f0801b7;
		public static int src_components_notificationsoptin_icons_lfint_delivery=0x7f0801b8;
		public static int src_components_notificationsoptin_icons_lfint_discounts=0x7f0801b9;
		public static int src_components_notificationsoptin_icons_lfint_launches=0x7f0801ba;
		public static int src_components_notificationsoptin_icons_lfint_sales=0x7f0801bb;
		public static int src_components_notificationsoptin_icons_matalan_launches=0x7f0801bc;
		public static int src_components_notificationsoptin_icons_matalan_sales=0x7f0801bd;
		public static int src_components_notificationsoptin_icons_matalan_vip=0x7f0801be;
		public static int src_components_rewards_assets_addtowalletplaceholder=0x7f0801bf;
		public static int src_components_rewards_assets_matalanrewardscard=0x7f0801c0;
		public static int src_components_rewards_assets_nointernetoffers=0x7f0801c1;
		public static int src_components_rewards_assets_rewardssignedout=0x7f0801c2;
		public static int src_config_target_landingscreenbanner=0x7f0801c3;
		public static int src_config_target_logo=0x7f0801c4;
		public static int src_res_images_help_banner=0x7f0801c5;
		public static int src_screens_barcodescanner_assets_barcode=0x7f0801c6;
		public static int wordmark=0x7f0801cc;

		private drawable() {}
	}
	public static final class font {
		public static int brand_font_family=0x7f090004;
		public static int oswald_regular=0x7f090006;
		public static int oswald_semibold=0x7f090007;
		public static int robotocondensed_bold=0x7f090009;
		public static int robotocondensed_bolditalic=0x7f09000a;
		public static int robotocondensed_italic=0x7f09000b;
		public static int robotocondensed_regular=0x7f09000c;
		public static int secondary_font_family=0x7f09000d;

		private font() {}
	}
	public static final class id {
		public static int login_view=0x7f0a01f5;
		public static int missing_info=0x7f0a022d;
		public static int native_header=0x7f0a0254;
		public static int no_internet_warning=0x7f0a0262;
		public static int register=0x7f0a02ad;
		public static int shimmer_background=0x7f0a02f5;
		public static int shimmer_loading=0x7f0a02f6;
		public static int swipe_refresh=0x7f0a0327;
		public static int toolbar=0x7f0a0352;
		public static int toolbarTitle=0x7f0a0353;
		public static int web_frame=0x7f0a0383;

		private id() {}
	}
	public static final class integer {
		public static int react_native_dev_server_port=0x7f0b0048;

		private integer() {}
	}
	public static final class layout {
		public static int activity_login=0x7f0d001d;
		public static int activity_web_view=0x7f0d001e;
		public static int launch_screen=0x7f0d005a;
		public static int shimmer_loading=0x7f0d00cc;
		public static int shimmer_login_loading=0x7f0d00cd;

		private layout() {}
	}
	public static final class mipmap {
		public static int ic_launcher=0x7f100000;
		public static int ic_launcher_foreground=0x7f100001;
		public static int ic_launcher_round=0x7f100002;

		private mipmap() {}
	}
	public static final class string {
		public static int CODE_PUSH_APK_BUILD_TIME=0x7f130000;
		public static int CodePushDeploymentKey=0x7f130001;
		public static int INPUT_PASSWORD_HIDE=0x7f130002;
		public static int INPUT_PASSWORD_SHOW=0x7f130003;
		public static int account_login_button_register_text=0x7f130020;
		public static int account_login_error_account_locked=0x7f130022;
		public static int account_login_error_account_not_found=0x7f130023;
		public static int account_login_error_failed_login=0x7f130024;
		public static int account_login_error_incorrect_password=0x7f130025;
		public static int account_login_error_invalid_data=0x7f130026;
		public static int account_login_error_ok_requires_reset_password=0x7f13001f;
		public static int account_login_error_pending_action=0x7f130027;
		public static int account_login_existingCustomers_login_button_text=0x7f130028;
		public static int account_login_existingCustomers_title=0x7f130029;
		public static int account_login_forgottenPassword_instructions_text=0x7f13002b;
		public static int account_login_forgotten_your_password_text=0x7f13002c;
		public static int account_login_forgottenpassword_button_cancel=0x7f13002d;
		public static int account_login_forgottenpassword_button_submit_text=0x7f13002e;
		public static int account_login_forgottenpassword_emailaddress_label_text=0x7f13002f;
		public static int account_login_passwordreset_notreceived_bullets_1=0x7f130033;
		public static int account_login_passwordreset_notreceived_bullets_2=0x7f130034;
		public static int account_login_passwordreset_notreceived_bullets_3=0x7f130035;
		public static int account_login_passwordreset_notreceived_cta=0x7f130036;
		public static int account_login_passwordreset_notreceived_title=0x7f130037;
		public static int account_login_passwordreset_success_summary=0x7f130038;
		public static int account_login_passwordreset_success_title=0x7f130039;
		public static int account_login_passwordreset_title=0x7f13003a;
		public static int account_login_socialloginerror_unknown_message=0x7f13003b;
		public static int account_newAccount_createAccountForm_termsAndConditions_text_pt1=0x7f13003d;
		public static int account_newAccount_createAccountForm_termsAndConditions_text_pt2=0x7f13003e;
		public static int account_newAccount_createAccountForm_termsAndConditions_text_pt3=0x7f13003f;
		public static int account_newAccount_createAccountForm_termsAndConditions_text_pt4=0x7f130040;
		public static int account_newaccount_createaccountform_customer_signup_with_text=0x7f130041;
		public static int account_newaccount_createaccountform_mail_contents_1=0x7f130042;
		public static int account_newaccount_createaccountform_mail_contents_2=0x7f130043;
		public static int account_newaccount_createaccountform_mail_contents_3=0x7f130044;
		public static int account_register_form_title_text=0x7f130048;
		public static int account_register_gdpr_heading=0x7f130049;
		public static int account_register_title_text=0x7f13004b;
		public static int account_socialLogin_facebook_header_text_login=0x7f13004c;
		public static int account_sociallogin_facebook_text=0x7f13004e;
		public static int account_sociallogin_google_text=0x7f13004f;
		public static int account_sociallogin_twitter_text=0x7f130050;
		public static int account_sociallogin_wechat_text=0x7f130051;
		public static int account_sociallogin_weibo_text=0x7f130052;
		public static int api_url=0x7f130055;
		public static int app_locale=0x7f130056;
		public static int app_name=0x7f130057;
		public static int base_url=0x7f13005b;
		public static int brand_name=0x7f130062;
		public static int com_google_firebase_crashlytics_mapping_file_id=0x7f13008f;
		public static int deep_link_host_ae=0x7f130123;
		public static int deep_link_host_at=0x7f130124;
		public static int deep_link_host_au=0x7f130125;
		public static int deep_link_host_ca=0x7f130126;
		public static int deep_link_host_ch=0x7f130127;
		public static int deep_link_host_cs=0x7f130128;
		public static int deep_link_host_cz=0x7f130129;
		public static int deep_link_host_da=0x7f13012a;
		public static int deep_link_host_de=0x7f13012b;
		public static int deep_link_host_dk=0x7f13012c;
		public static int deep_link_host_el=0x7f13012d;
		public static int deep_link_host_es=0x7f13012e;
		public static int deep_link_host_fr=0x7f13012f;
		public static int deep_link_host_hi=0x7f130130;
		public static int deep_link_host_hk=0x7f130131;
		public static int deep_link_host_hu=0x7f130132;
		public static int deep_link_host_ie=0x7f130133;
		public static int deep_link_host_il=0x7f130134;
		public static int deep_link_host_in=0x7f130135;
		public static int deep_link_host_it=0x7f130136;
		public static int deep_link_host_jp=0x7f130137;
		public static int deep_link_host_ko=0x7f130138;
		public static int deep_link_host_kr=0x7f130139;
		public static int deep_link_host_lt=0x7f13013a;
		public static int deep_link_host_nl=0x7f13013b;
		public static int deep_link_host_pt=0x7f13013c;
		public static int deep_link_host_ro=0x7f13013d;
		public static int deep_link_host_ru=0x7f13013e;
		public static int deep_link_host_se=0x7f13013f;
		public static int deep_link_host_sg=0x7f130140;
		public static int deep_link_host_sk=0x7f130141;
		public static int deep_link_host_sv=0x7f130142;
		public static int deep_link_host_tw=0x7f130143;
		public static int deep_link_host_uk=0x7f130144;
		public static int deep_link_host_us=0x7f130145;
		public static int deep_link_host_xc=0x7f130146;
		public static int default_web_client_id=0x7f13014a;
		public static int errors_account_emailinuse=0x7f130156;
		public static int errors_general_unknown=0x7f130157;
		public static int errors_valid_email=0x7f130158;
		public static int facebook_app_id=0x7f130192;
		public static int fb_login_protocol_scheme=0x7f130196;
		public static int firebase_database_url=0x7f13019f;
		public static int form_fieldname_email=0x7f1301a0;
		public static int form_fieldname_fullName=0x7f1301a1;
		public static int form_fieldname_password=0x7f1301a2;
		public static int form_fieldname_password_helpertext=0x7f1301a3;
		public static int form_fieldname_phoneNumber=0x7f1301a4;
		public static int form_fieldname_phonenumber_helpertext=0x7f1301a5;
		public static int form_fieldname_referrerCode=0x7f1301a6;
		public static int form_fieldname_referrerCode_helpertext=0x7f1301a7;
		public static int form_fieldname_title=0x7f1301a8;
		public static int form_title_placeholder=0x7f1301a9;
		public static int formitem_confirmable_error_suffix=0x7f1301aa;
		public static int formitem_confirmable_prefix=0x7f1301ab;
		public static int gcm_defaultSenderId=0x7f1301ac;
		public static int general_form_input_validation_maxlength=0x7f1301ad;
		public static int general_form_input_validation_minlength=0x7f1301ae;
		public static int general_form_input_validation_pattern=0x7f1301af;
		public static int general_form_input_validation_required=0x7f1301b0;
		public static int google_api_key=0x7f1301b4;
		public static int google_api_key_attestation=0x7f1301b5;
		public static int google_app_id=0x7f1301b6;
		public static int google_crash_reporting_api_key=0x7f1301b7;
		public static int google_sign_in_horizon_client_id=0x7f1301b8;
		public static int google_storage_bucket=0x7f1301b9;
		public static int line_channel_id=0x7f1301c4;
		public static int line_channel_id_jp=0x7f1301c5;
		public static int line_channel_id_tw=0x7f1301c6;
		public static int onelink_host=0x7f130242;
		public static int onelink_path_prefix=0x7f130243;
		public static int privacy_policy_url=0x7f13025c;
		public static int project_id=0x7f13025e;
		public static int site_code=0x7f130276;
		public static int site_id=0x7f130277;
		public static int terms_url=0x7f1302b4;
		public static int text_optional=0x7f1302b5;
		public static int url_scheme=0x7f1302b9;

		private string() {}
	}
	public static final class style {
		public static int AppTheme=0x7f14000d;
		public static int FullyTranslucent=0x7f14014f;
		public static int Gravity_TextAppearance=0x7f140150;
		public static int InvisibleProgress=0x7f140151;
		public static int TSandCS_text_theme=0x7f1401da;
		public static int bulletpoints_text_theme=0x7f1404cb;
		public static int button_text_theme=0x7f1404cc;
		public static int form_item_helper_text_theme=0x7f1404e1;
		public static int login_header_theme=0x7f1404e2;
		public static int login_info_text=0x7f1404e3;
		public static int login_label_asterix=0x7f1404e4;
		public static int login_label_text=0x7f1404e5;
		public static int login_label_text_optional=0x7f1404e6;
		public static int login_subheader_theme=0x7f1404e7;
		public static int loyalty_checkbox_text=0x7f1404e9;
		public static int marketing_title_theme=0x7f1404ea;
		public static int only_photo_visibility=0x7f1404eb;
		public static int orContinueWith_text=0x7f1404ec;
		public static int radio_button_text=0x7f1404ed;
		public static int reset_details_title=0x7f1404ef;
		public static int word_mark_visibility=0x7f1404f1;

		private style() {}
	}
	public static final class xml {
		public static int network_security_config=0x7f160005;

		private xml() {}
	}

	private R() {} // Prevent instantiation
}
