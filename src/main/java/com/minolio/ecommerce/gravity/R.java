package com.minolio.ecommerce.gravity;

public final class R {
    private R() {}

    public static final class array {
        public static int account_passwordreset_badtoken_notreceived_bullets = 0x7f030000;
        public static int bullet_list = 0x7f030002;
        public static int reset_email_array = 0x7f03000d;

        private array() {}
    }

    public static final class attr {
        public static int confirmation_field_text = 0x7f040163;
        public static int corner_radius = 0x7f04018e;
        public static int display_type = 0x7f0401b6;
        public static int elevation = 0x7f0401d7;
        public static int emphasis = 0x7f0401dc;
        public static int helperText = 0x7f040257;
        public static int inputValue = 0x7f040286;
        public static int issignup = 0x7f04028d;
        public static int label = 0x7f0402b1;
        public static int label_text = 0x7f0402b5;
        public static int main_field_text = 0x7f040321;
        public static int message = 0x7f04036c;
        public static int required = 0x7f04040a;
        public static int social_type = 0x7f040479;
        public static int strings = 0x7f04049a;
        public static int style_name = 0x7f04049d;
        public static int style_type = 0x7f04049e;
        public static int subMessage = 0x7f0404a0;
        public static int type = 0x7f04056b;

        private attr() {}
    }

    public static final class color {
        public static int background_color = 0x7f060024;
        public static int black = 0x7f06002d;
        public static int bulletItemTextColor = 0x7f060045;
        public static int buttonHighEmphasisActiveBackgroundColor = 0x7f060047;
        public static int buttonHighEmphasisBackgroundColor = 0x7f060048;
        public static int buttonHighEmphasisDisabledBackgroundColor = 0x7f060049;
        public static int buttonHighEmphasisDisabledStrokeColor = 0x7f06004a;
        public static int buttonHighEmphasisDisabledTextColor = 0x7f06004b;
        public static int buttonHighEmphasisStrokeColor = 0x7f06004c;
        public static int buttonHighEmphasisTextColor = 0x7f06004d;
        public static int buttonLowEmphasisActiveBackgroundColor = 0x7f06004e;
        public static int buttonLowEmphasisActiveTextColor = 0x7f06004f;
        public static int buttonLowEmphasisBackgroundColor = 0x7f060050;
        public static int buttonLowEmphasisDisabledTextColor = 0x7f060051;
        public static int buttonLowEmphasisStrokeColor = 0x7f060052;
        public static int buttonLowEmphasisTextColor = 0x7f060053;
        public static int buttonMediumEmphasisActiveBackgroundColor = 0x7f060054;
        public static int buttonMediumEmphasisBackgroundColor = 0x7f060055;
        public static int buttonMediumEmphasisDisabledBackgroundColor = 0x7f060056;
        public static int buttonMediumEmphasisDisabledStrokeColor = 0x7f060057;
        public static int buttonMediumEmphasisDisabledTextColor = 0x7f060058;
        public static int buttonMediumEmphasisStrokeColor = 0x7f060059;
        public static int buttonMediumEmphasisTextColor = 0x7f06005a;
        public static int info_text_color = 0x7f0600f8;
        public static int inputFieldCursor = 0x7f0600f9;
        public static int inputFieldRadiusActive = 0x7f0600fa;
        public static int inputFieldRadiusDisabled = 0x7f0600fb;
        public static int inputFieldRadiusError = 0x7f0600fc;
        public static int inputFieldRadiusFocused = 0x7f0600fd;
        public static int inputFieldRadiusInactive = 0x7f0600fe;
        public static int inputFieldText = 0x7f0600ff;
        public static int marketing_consent_sub_text = 0x7f0602cb;
        public static int marketing_consent_text = 0x7f0602cc;
        public static int marketing_consent_tint = 0x7f0602cd;
        public static int medium_low_emphasis_text_color = 0x7f060373;
        public static int messagingErrorBackground = 0x7f06037d;
        public static int messagingErrorBorder = 0x7f06037e;
        public static int messagingErrorIcon = 0x7f06037f;
        public static int messagingErrorText = 0x7f060380;
        public static int messagingInfoBackground = 0x7f060381;
        public static int messagingInfoBorder = 0x7f060382;
        public static int messagingInfoIcon = 0x7f060383;
        public static int messagingInfoText = 0x7f060384;
        public static int messagingSuccessBackground = 0x7f060385;
        public static int messagingSuccessBorder = 0x7f060386;
        public static int messagingSuccessIcon = 0x7f060387;
        public static int messagingSuccessMessageText = 0x7f060388;
        public static int messagingSuccessSubMessageText = 0x7f060389;
        public static int missing_info_text = 0x7f06038d;
        public static int register_divider = 0x7f0603f5;
        public static int register_text = 0x7f0603f6;
        public static int separation_color = 0x7f060407;
        public static int socialButtonBackgroundColor = 0x7f060410;
        public static int socialButtonBackgroundColorFocused = 0x7f060411;
        public static int socialButtonBorderColor = 0x7f060412;
        public static int socialButtonTextColor = 0x7f060413;
        public static int transparent = 0x7f060431;
        public static int white = 0x7f060443;

        private color() {}
    }

    public static final class dimen {
        public static int bullet_list_bullet_radius = 0x7f070055;
        public static int bullet_list_bullet_spacing_between_bullet_image_and_text = 0x7f070056;
        public static int bullet_list_bullet_spacing_between_bullet_points = 0x7f070057;
        public static int bullet_list_bullet_spacing_between_title_and_list = 0x7f070058;
        public static int bullet_list_text_size = 0x7f070059;
        public static int button_border_six = 0x7f07005a;
        public static int button_border_twenty_four = 0x7f07005b;
        public static int button_border_zero = 0x7f07005c;
        public static int button_default_height = 0x7f07005d;
        public static int button_default_width = 0x7f07005e;
        public static int button_drawable_padding = 0x7f07005f;
        public static int button_high_emphasis_corner_radius = 0x7f070060;
        public static int button_high_emphasis_stroke_width = 0x7f070061;
        public static int button_image_height = 0x7f070062;
        public static int button_image_margin_end = 0x7f070063;
        public static int button_image_margin_start = 0x7f070064;
        public static int button_image_width = 0x7f070065;
        public static int button_low_emphasis_corner_radius = 0x7f070066;
        public static int button_low_emphasis_stroke_width = 0x7f070067;
        public static int button_medium_emphasis_corner_radius = 0x7f070068;
        public static int button_medium_emphasis_stroke_width = 0x7f070069;
        public static int button_padding_bottom = 0x7f07006a;
        public static int button_padding_end = 0x7f07006b;
        public static int button_padding_start = 0x7f07006c;
        public static int button_padding_top = 0x7f07006d;
        public static int button_shadow_hard = 0x7f07006e;
        public static int button_shadow_soft = 0x7f07006f;
        public static int button_text_size = 0x7f070070;
        public static int confirmable_form_item_confirmation_field_top_margin = 0x7f07008c;
        public static int drop_down_corner_radius = 0x7f0700ca;
        public static int drop_down_stroke_width = 0x7f0700cb;
        public static int eight_dp = 0x7f0700cc;
        public static int eighteen_sp = 0x7f0700cd;
        public static int helper_text_height = 0x7f0700f8;
        public static int helper_text_margin_bottom = 0x7f0700f9;
        public static int helper_text_margin_end = 0x7f0700fa;
        public static int helper_text_margin_start = 0x7f0700fb;
        public static int input_field_active_corner_width = 0x7f070103;
        public static int input_field_default_corner_radius = 0x7f070104;
        public static int input_field_disabled_corner_width = 0x7f070105;
        public static int input_field_drawable_padding = 0x7f070106;
        public static int input_field_error_corner_width = 0x7f070107;
        public static int input_field_focused_corner_width = 0x7f070108;
        public static int input_field_height = 0x7f070109;
        public static int input_field_inactive_corner_width = 0x7f07010a;
        public static int input_field_margin_bottom = 0x7f07010b;
        public static int input_field_margin_end = 0x7f07010c;
        public static int input_field_margin_start = 0x7f07010d;
        public static int input_field_margin_top = 0x7f07010e;
        public static int input_field_padding_bottom = 0x7f07010f;
        public static int input_field_padding_end = 0x7f070110;
        public static int input_field_padding_start = 0x7f070111;
        public static int input_field_padding_top = 0x7f070112;
        public static int input_field_zero_corner_radius = 0x7f070113;
        public static int label_asterix_tag_size = 0x7f070117;
        public static int label_optional_tag_size = 0x7f070118;
        public static int label_text_size = 0x7f070119;
        public static int last_thing_title_bottom_margin = 0x7f07011a;
        public static int messaging_default_corner_radius = 0x7f0702c4;
        public static int messaging_default_corner_width = 0x7f0702c5;
        public static int messaging_drawable_padding = 0x7f0702c6;
        public static int messaging_margin_top = 0x7f0702c7;
        public static int messaging_message_padding = 0x7f0702c8;
        public static int messaging_padding = 0x7f0702c9;
        public static int messaging_radius = 0x7f0702ca;
        public static int messaging_sub_message_margin = 0x7f0702cb;
        public static int messaging_sub_message_padding = 0x7f0702cc;
        public static int messaging_text = 0x7f0702cd;
        public static int mock_messagview_radius = 0x7f0702ce;
        public static int register_dynamic_form_bottom_margin = 0x7f0703ab;
        public static int register_dynamic_form_divider_bottom_margin = 0x7f0703ac;
        public static int register_dynamic_form_title_bottom_margin = 0x7f0703ad;
        public static int register_social_button_inner_margin = 0x7f0703ae;
        public static int register_social_buttons_container_bottom_margin = 0x7f0703af;
        public static int register_social_buttons_title_bottom_margin = 0x7f0703b0;
        public static int register_title_bottom_margin = 0x7f0703b1;
        public static int register_ts_and_cs_margin_bottom = 0x7f0703b2;
        public static int sixteen_dp = 0x7f0703b5;
        public static int social_button_side_margin = 0x7f0703b6;
        public static int social_button_top_margin = 0x7f0703b7;
        public static int social_login_title_text_size = 0x7f0703b8;
        public static int sub_messaging_text = 0x7f0703b9;
        public static int thirty_two_dp = 0x7f0703ba;
        public static int thirty_two_sp = 0x7f0703bb;
        public static int twenty_four_dp = 0x7f0703c4;
        public static int twenty_four_sp = 0x7f0703c5;

        private dimen() {}
    }

    public static final class drawable {
        public static int ic_clear_text_field = 0x7f080126;
        public static int ic_facebook = 0x7f08012b;
        public static int ic_google = 0x7f08012c;
        public static int ic_input_field_error = 0x7f08012d;
        public static int ic_input_field_info = 0x7f08012e;
        public static int ic_input_field_success = 0x7f08012f;
        public static int ic_twitter = 0x7f08013c;
        public static int social_button_border = 0x7f0801b2;

        private drawable() {}
    }

    public static final class font {
        public static int biotif_bold = 0x7f090000;
        public static int biotif_bold_italic = 0x7f090001;
        public static int biotif_italic = 0x7f090002;
        public static int biotif_regular = 0x7f090003;
        public static int gravity_font = 0x7f090005;

        private font() {}
    }

    public static final class id {
        public static int btn_cancel = 0x7f0a0082;
        public static int btn_continue = 0x7f0a0083;
        public static int btn_forgot_password = 0x7f0a0084;
        public static int btn_reset_password = 0x7f0a0085;
        public static int btn_sign_in = 0x7f0a0086;
        public static int btn_sign_up = 0x7f0a0087;
        public static int btn_start_again = 0x7f0a0088;
        public static int bullet_image = 0x7f0a0089;
        public static int bullet_item_default = 0x7f0a008a;
        public static int bullet_list_consent = 0x7f0a008b;
        public static int bullet_list_default = 0x7f0a008c;
        public static int bullet_list_no_strings = 0x7f0a008d;
        public static int bullet_list_title = 0x7f0a008e;
        public static int bullet_strings = 0x7f0a008f;
        public static int bullet_text = 0x7f0a0090;
        public static int button_image = 0x7f0a0094;
        public static int button_text = 0x7f0a0095;
        public static int checkbox = 0x7f0a00ae;
        public static int checkbox_option = 0x7f0a00af;
        public static int default_confirmable_form_item = 0x7f0a0100;
        public static int default_dynamic_form = 0x7f0a0101;
        public static int default_register_view = 0x7f0a0102;
        public static int disabled = 0x7f0a0118;
        public static int drop_down = 0x7f0a0127;
        public static int drop_down_disable = 0x7f0a0128;
        public static int drop_down_error = 0x7f0a0129;
        public static int drop_down_focused = 0x7f0a012a;
        public static int drop_down_inactive = 0x7f0a012b;
        public static int dynamic_form = 0x7f0a012d;
        public static int error = 0x7f0a013d;
        public static int facebook = 0x7f0a0174;
        public static int facebook_button = 0x7f0a0175;
        public static int focused = 0x7f0a018c;
        public static int forgot_password = 0x7f0a018f;
        public static int forgot_password_bulleted_list = 0x7f0a0190;
        public static int forgot_password_email = 0x7f0a0191;
        public static int forgot_password_instructions = 0x7f0a0192;
        public static int form_item_default = 0x7f0a0193;
        public static int form_item_drop_down = 0x7f0a0194;
        public static int form_item_helper_text_valid = 0x7f0a0195;
        public static int form_item_input_value_valid = 0x7f0a0196;
        public static int form_item_option = 0x7f0a0197;
        public static int form_item_optional_valid = 0x7f0a0198;
        public static int form_item_password = 0x7f0a0199;
        public static int google = 0x7f0a01a3;
        public static int google_button = 0x7f0a01a5;
        public static int helper_text = 0x7f0a01b1;
        public static int hidden = 0x7f0a01b2;
        public static int high = 0x7f0a01b5;
        public static int high_emphasis_button = 0x7f0a01b6;
        public static int icon = 0x7f0a01bf;
        public static int inactive = 0x7f0a01ca;
        public static int information = 0x7f0a01ce;
        public static int input_field = 0x7f0a01d0;
        public static int input_field_default = 0x7f0a01d1;
        public static int input_field_password = 0x7f0a01d2;
        public static int label = 0x7f0a01db;
        public static int label_optional = 0x7f0a01dc;
        public static int label_required = 0x7f0a01dd;
        public static int label_title = 0x7f0a01de;
        public static int ll_bottom_layout = 0x7f0a01ef;
        public static int ll_details_sent = 0x7f0a01f0;
        public static int ll_enter_email = 0x7f0a01f1;
        public static int ll_root = 0x7f0a01f2;
        public static int ll_top_layout = 0x7f0a01f3;
        public static int login_email = 0x7f0a01f4;
        public static int login_view = 0x7f0a01f5;
        public static int low = 0x7f0a01f7;
        public static int low_emphasis_button = 0x7f0a01f8;
        public static int loyalty_optin = 0x7f0a01f9;
        public static int marketing_consent = 0x7f0a01fb;
        public static int marketing_consent_text_view = 0x7f0a01fc;
        public static int medium = 0x7f0a0219;
        public static int medium_emphasis_button = 0x7f0a021a;
        public static int message = 0x7f0a021d;
        public static int message_View = 0x7f0a021e;
        public static int message_error = 0x7f0a021f;
        public static int message_view = 0x7f0a0220;
        public static int message_view_default = 0x7f0a0221;
        public static int message_view_error_invalid = 0x7f0a0222;
        public static int message_view_error_valid = 0x7f0a0223;
        public static int message_view_hidden = 0x7f0a0224;
        public static int message_view_info_invalid = 0x7f0a0225;
        public static int message_view_info_valid = 0x7f0a0226;
        public static int message_view_inital_radius_set = 0x7f0a0227;
        public static int message_view_success_invalid = 0x7f0a0228;
        public static int message_view_success_valid = 0x7f0a0229;
        public static int missing_info = 0x7f0a022d;
        public static int missing_info_further_details_subtitle = 0x7f0a022e;
        public static int missing_info_further_details_title = 0x7f0a022f;
        public static int missing_info_ts_and_cs = 0x7f0a0230;
        public static int option = 0x7f0a027f;
        public static int optional = 0x7f0a0280;
        public static int radio_button = 0x7f0a02a5;
        public static int radio_button_option = 0x7f0a02a6;
        public static int radio_option = 0x7f0a02a7;
        public static int register_button = 0x7f0a02ae;
        public static int register_divider_line = 0x7f0a02af;
        public static int register_dynamic_form = 0x7f0a02b0;
        public static int register_dynamic_form_title = 0x7f0a02b1;
        public static int register_message_view = 0x7f0a02b2;
        public static int register_social_login_title = 0x7f0a02b3;
        public static int register_title = 0x7f0a02b4;
        public static int register_ts_and_cs = 0x7f0a02b5;
        public static int required = 0x7f0a02b7;
        public static int reset_details_message_view = 0x7f0a02b8;
        public static int reset_details_not_received = 0x7f0a02b9;
        public static int scrollview_parent = 0x7f0a02da;
        public static int selection_option = 0x7f0a02ee;
        public static int social_button = 0x7f0a0304;
        public static int social_container = 0x7f0a0305;
        public static int spacing = 0x7f0a0308;
        public static int spinner = 0x7f0a030b;
        public static int sub_message = 0x7f0a0320;
        public static int success = 0x7f0a0323;
        public static int top_contraint = 0x7f0a0356;
        public static int twitter = 0x7f0a0367;
        public static int twitter_button = 0x7f0a0368;
        public static int txt_asterix = 0x7f0a0369;
        public static int txt_customer_sign_in = 0x7f0a036a;
        public static int txt_label = 0x7f0a036b;
        public static int txt_new_to = 0x7f0a036c;
        public static int txt_new_to_gravity = 0x7f0a036d;
        public static int txt_optional = 0x7f0a036e;
        public static int txt_or_sign_in_with = 0x7f0a036f;

        private id() {}
    }

    public static final class layout {
        public static int bullet_item = 0x7f0d0022;
        public static int bullet_list = 0x7f0d0023;
        public static int bullet_list_item_row = 0x7f0d0024;
        public static int checkbox_option_item = 0x7f0d0025;
        public static int drop_down = 0x7f0d0048;
        public static int forgot_password = 0x7f0d0054;
        public static int form_item = 0x7f0d0055;
        public static int label = 0x7f0d0059;
        public static int login = 0x7f0d005e;
        public static int loyalty_optin = 0x7f0d005f;
        public static int marketing_consent = 0x7f0d0065;
        public static int messaging_view = 0x7f0d0074;
        public static int missing_information = 0x7f0d007b;
        public static int mock_bullet_item = 0x7f0d007c;
        public static int mock_bullet_list = 0x7f0d007d;
        public static int mock_button_view = 0x7f0d007e;
        public static int mock_checkbox = 0x7f0d007f;
        public static int mock_confirmable_form_item = 0x7f0d0080;
        public static int mock_drop_down_view = 0x7f0d0081;
        public static int mock_dynamic_form = 0x7f0d0082;
        public static int mock_forgot_password = 0x7f0d0083;
        public static int mock_form_item = 0x7f0d0084;
        public static int mock_input_field = 0x7f0d0085;
        public static int mock_label_view = 0x7f0d0086;
        public static int mock_login_view = 0x7f0d0087;
        public static int mock_loyalty_optin = 0x7f0d0088;
        public static int mock_marketing_consent = 0x7f0d0089;
        public static int mock_message_view = 0x7f0d008a;
        public static int mock_missing_information = 0x7f0d008b;
        public static int mock_option_view = 0x7f0d008c;
        public static int mock_radio_button = 0x7f0d008d;
        public static int mock_register_view = 0x7f0d008e;
        public static int mock_social_button_view = 0x7f0d008f;
        public static int mock_social_container = 0x7f0d0090;
        public static int radio_button_option_item = 0x7f0d00c4;
        public static int register = 0x7f0d00c8;
        public static int social_button = 0x7f0d00ce;
        public static int social_container = 0x7f0d00cf;

        private layout() {}
    }

    public static final class string {
        public static int INPUT_PASSWORD_HIDE = 0x7f130002;
        public static int INPUT_PASSWORD_SHOW = 0x7f130003;
        public static int account_login_button_register_text = 0x7f130020;
        public static int account_login_button_register_text_continue = 0x7f130021;
        public static int account_login_existingCustomers_title = 0x7f130029;
        public static int account_login_existingcustomers_login_button_text = 0x7f13002a;
        public static int account_login_forgotten_your_password_text = 0x7f13002c;
        public static int account_login_forgottenpassword_button_cancel = 0x7f13002d;
        public static int account_login_forgottenpassword_button_submit_text = 0x7f13002e;
        public static int account_login_forgottenpassword_emailaddress_label_text = 0x7f13002f;
        public static int account_login_forgottenpassword_instructions_text = 0x7f130031;
        public static int account_login_newcustomers_title = 0x7f130032;
        public static int account_login_passwordreset_notreceived_bullets_1 = 0x7f130033;
        public static int account_login_passwordreset_notreceived_bullets_2 = 0x7f130034;
        public static int account_login_passwordreset_notreceived_bullets_3 = 0x7f130035;
        public static int account_login_passwordreset_notreceived_cta = 0x7f130036;
        public static int account_login_passwordreset_notreceived_title = 0x7f130037;
        public static int account_login_passwordreset_success_summary = 0x7f130038;
        public static int account_login_passwordreset_success_title = 0x7f130039;
        public static int account_login_whyregister_message = 0x7f13003c;
        public static int account_newaccount_createaccountform_customer_signup_with_text = 0x7f130041;
        public static int account_newaccount_createaccountform_mail_contents_1 = 0x7f130042;
        public static int account_newaccount_createaccountform_mail_contents_2 = 0x7f130043;
        public static int account_newaccount_createaccountform_mail_contents_3 = 0x7f130044;
        public static int account_newaccount_createaccountform_termsandconditions_text = 0x7f130045;
        public static int account_newaccount_createaccountform_termsandconditions_text_privacy = 0x7f130046;
        public static int account_newaccount_createaccountform_termsandconditions_text_terms = 0x7f130047;
        public static int account_register_form_title_text = 0x7f130048;
        public static int account_register_gdpr_heading = 0x7f130049;
        public static int account_register_loyalty_heading = 0x7f13004a;
        public static int account_register_title_text = 0x7f13004b;
        public static int account_sociallogin_facebook_header_text_login = 0x7f13004d;
        public static int account_sociallogin_facebook_text = 0x7f13004e;
        public static int account_sociallogin_google_text = 0x7f13004f;
        public static int account_sociallogin_twitter_text = 0x7f130050;
        public static int account_sociallogin_wechat_text = 0x7f130051;
        public static int account_sociallogin_weibo_text = 0x7f130052;
        public static int app_name = 0x7f130057;
        public static int asterix = 0x7f130059;
        public static int bullet_icon_description = 0x7f130064;
        public static int button_left_image_description = 0x7f130065;
        public static int button_right_image_description = 0x7f130066;
        public static int cancel = 0x7f13006e;
        public static int check_inbox = 0x7f13008c;
        public static int choose_an_option = 0x7f13008d;
        public static int confirm_agree_to_private_policy = 0x7f1300bd;
        public static int confirmation_field_text = 0x7f1300bf;
        public static int continue_text = 0x7f130121;
        public static int default_ts_and_cs = 0x7f130149;
        public static int email = 0x7f13014b;
        public static int enter_email_address = 0x7f13014c;
        public static int errors_valid_email = 0x7f130158;
        public static int form_fieldname_email = 0x7f1301a0;
        public static int form_fieldname_fullName = 0x7f1301a1;
        public static int form_fieldname_password = 0x7f1301a2;
        public static int form_fieldname_password_helpertext = 0x7f1301a3;
        public static int form_fieldname_phoneNumber = 0x7f1301a4;
        public static int form_fieldname_referrerCode = 0x7f1301a6;
        public static int form_fieldname_referrerCode_helpertext = 0x7f1301a7;
        public static int form_fieldname_title = 0x7f1301a8;
        public static int form_title_placeholder = 0x7f1301a9;
        public static int formitem_confirmable_error_suffix = 0x7f1301aa;
        public static int formitem_confirmable_prefix = 0x7f1301ab;
        public static int general_form_input_validation_maxlength = 0x7f1301ad;
        public static int general_form_input_validation_minlength = 0x7f1301ae;
        public static int general_form_input_validation_pattern = 0x7f1301af;
        public static int general_form_input_validation_required = 0x7f1301b0;
        public static int i_consent_to_receiving_marketing_material = 0x7f1301bd;
        public static int i_do_not_consent_to_receiving_marketing_material = 0x7f1301be;
        public static int keep_existing_marketing_preferences = 0x7f1301c3;
        public static int main_field_text = 0x7f1301dc;
        public static int message_image_description = 0x7f1301fc;
        public static int mock_helper_text = 0x7f1301fe;
        public static int mock_input_value = 0x7f1301ff;
        public static int mock_label_text = 0x7f130200;
        public static int not_received_link = 0x7f13023f;
        public static int optional = 0x7f130252;
        public static int optional_label = 0x7f130253;
        public static int required_label = 0x7f130260;
        public static int reset_details = 0x7f130261;
        public static int reset_password = 0x7f130262;
        public static int reset_your_password = 0x7f130263;
        public static int sign_in_button_description = 0x7f130274;
        public static int sign_up = 0x7f130275;
        public static int socialloginmissinginformation_text_text = 0x7f130278;
        public static int socialloginmissinginformation_title_text = 0x7f130279;
        public static int still_not_received_link = 0x7f1302b1;

        private string() {}
    }

    public static final class style {
        public static int Gravity_TextAppearance = 0x7f140150;
        public static int TSandCS_text_theme = 0x7f1401da;
        public static int bulletpoints_text_theme = 0x7f1404cb;
        public static int button_text_theme = 0x7f1404cc;
        public static int forgot_password_button = 0x7f1404e0;
        public static int form_item_helper_text_theme = 0x7f1404e1;
        public static int login_header_theme = 0x7f1404e2;
        public static int login_info_text = 0x7f1404e3;
        public static int login_label_asterix = 0x7f1404e4;
        public static int login_label_text = 0x7f1404e5;
        public static int login_subheader_theme = 0x7f1404e7;
        public static int login_text_theme = 0x7f1404e8;
        public static int loyalty_checkbox_text = 0x7f1404e9;
        public static int marketing_title_theme = 0x7f1404ea;
        public static int orContinueWith_text = 0x7f1404ec;
        public static int radio_button_text = 0x7f1404ed;
        public static int reset_details_title = 0x7f1404ef;

        private style() {}
    }

    public static final class styleable {
        public static int BulletList_strings = 0;
        public static int Button_android_drawableEnd = 1;
        public static int Button_android_drawableStart = 0;
        public static int Button_corner_radius = 2;
        public static int Button_elevation = 3;
        public static int Button_emphasis = 4;
        public static int Button_issignup = 5;
        public static int ConfirmableFormItem_confirmation_field_text = 0;
        public static int ConfirmableFormItem_main_field_text = 1;
        public static int DropDown_style_type = 0;
        public static int FormItem_display_type = 0;
        public static int FormItem_helperText = 1;
        public static int FormItem_inputValue = 2;
        public static int FormItem_label = 3;
        public static int FormItem_required = 4;
        public static int Label_label_text = 0;
        public static int Label_style_name = 1;
        public static int MessageView_corner_radius = 0;
        public static int MessageView_message = 1;
        public static int MessageView_subMessage = 2;
        public static int MessageView_type = 3;
        public static int SocialButton_social_type = 0;
        public static int[] BulletList = {R.attr.strings};
        public static int[] Button = {16843666, 16843667, R.attr.corner_radius, R.attr.elevation, R.attr.emphasis, R.attr.issignup};
        public static int[] ConfirmableFormItem = {R.attr.confirmation_field_text, R.attr.main_field_text};
        public static int[] DropDown = {R.attr.style_type};
        public static int[] FormItem = {R.attr.display_type, R.attr.helperText, R.attr.inputValue, R.attr.label, R.attr.required};
        public static int[] Label = {R.attr.label_text, R.attr.style_name};
        public static int[] MessageView = {R.attr.corner_radius, R.attr.message, R.attr.subMessage, R.attr.type};
        public static int[] SocialButton = {R.attr.social_type};

        private styleable() {}
    }
}
