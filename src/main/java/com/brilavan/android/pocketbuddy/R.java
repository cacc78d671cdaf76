package com.brilavan.android.pocketbuddy;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class animator {
        public static final int fade_in=0x7f040000;
    }
    public static final class attr {
        /** <p>May be a reference to another resource, in the form "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>"
or to a theme attribute in the form "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
         <p>May be one of the following constant values.</p>
<table>
<colgroup align="left" />
<colgroup align="left" />
<tr><th>Constant</th><th>Value</th><th>Description</th></tr>
<tr><td><code>none</code></td><td><code>0</code></td><td></td></tr>
<tr><td><code>radians</code></td><td><code>0</code></td><td></td></tr>
<tr><td><code>degrees</code></td><td><code>1</code></td><td></td></tr>
</table>

         */
        public static final int imageAspectRatioAdjust=0x7f010000;
        /**  
 <p>Must be a floating point value, such as "<code>1.2</code>".
         
         */
        public static final int imageAspectRatio=0x7f010001;
        /**  <p>This is a private symbol.</p>
         
         */
        public static final int circleCrop=0x7f010002;
        /**  
 <p>May be one of the following constant values.</p>
<table>
<colgroup align="left" />
<colgroup align="left" />
<tr><th>Constant</th><th>Value</th><th>Description</th></tr>
<tr><td><code>standard</code></td><td><code>0</code></td><td></td></tr>
<tr><td><code>wide</code></td><td><code>1</code></td><td></td></tr>
<tr><td><code>icon_only</code></td><td><code>2</code></td><td></td></tr>
</table>

         */
        public static final int buttonSize=0x7f010003;
        /**  
 <p>May be one of the following constant values.</p>
<table>
<colgroup align="left" />
<colgroup align="left" />
<tr><th>Constant</th><th>Value</th><th>Description</th></tr>
<tr><td><code>light</code></td><td><code>0</code></td><td></td></tr>
<tr><td><code>dark</code></td><td><code>1</code></td><td></td></tr>
</table>

         */
        public static final int colorScheme=0x7f010004;
        /**  <p>This is a private symbol.</p>
         
         */
        public static final int scopeUris=0x7f010005;
        /**  <p>This is a private symbol.</p>
         
         */
        public static final int zxing_framing_rect_width=0x7f010006;
        /**  <p>This is a private symbol.</p>
         
         */
        public static final int zxing_framing_rect_height=0x7f010007;
        /**  <p>if you'd like to use TextureView for camera preview instead of SurfaceView
         
         */
        public static final int zxing_use_texture_view=0x7f010008;
        /**  
 <p>Must be one of the following constant values.</p>
<table>
<colgroup align="left" />
<colgroup align="left" />
<tr><th>Constant</th><th>Value</th><th>Description</th></tr>
<tr><td><code>none</code></td><td><code>0</code></td><td>Do not scale the preview, e.g. for UI reasons</td></tr>
<tr><td><code>fitCenter</code></td><td><code>1</code></td><td>Scale the preview up to either the width or height of the View, then center it</td></tr>
<tr><td><code>fitXY</code></td><td><code>2</code></td><td>Stretch the preview to fill the View</td></tr>
<tr><td><code>centerCrop</code></td><td><code>4</code></td><td>Scale the preview up until both dimensions are at least as big as the View, then center it</td></tr>
<tr><td><code>fitStart</code></td><td><code>8</code></td><td>Scale the preview up to either the width or height of the View, then anchor at the top-left</td></tr>
<tr><td><code>fitEnd</code></td><td><code>16</code></td><td>Scale the preview up to either the width or height of the View, then anchor at the bottom-right</td></tr>
</table>

         */
        public static final int zxing_preview_scaling_strategy=0x7f010009;
        /**  <p>This is a private symbol.</p>
         
         */
        public static final int zxing_possible_result_points=0x7f01000a;
        /**  <p>This is a private symbol.</p>
         
         */
        public static final int zxing_result_view=0x7f01000b;
        /**  <p>This is a private symbol.</p>
         
         */
        public static final int zxing_viewfinder_laser=0x7f01000c;
        /**  <p>This is a private symbol.</p>
         
         */
        public static final int zxing_viewfinder_mask=0x7f01000d;
        /**  <p>This is a private symbol.</p>
         
         */
        public static final int zxing_scanner_layout=0x7f01000e;
    }
    public static final class color {
        public static final int ambient_button_off=0x7f060000;
        public static final int ambient_button_on=0x7f060001;
        public static final int background=0x7f060002;
        public static final int background_inverse=0x7f060003;
        public static final int background_screen_half_lit=0x7f060004;
        public static final int background_screen_lit=0x7f060005;
        public static final int common_google_signin_btn_text_dark_default=0x7f060006;
        public static final int common_google_signin_btn_text_dark_disabled=0x7f060007;
        public static final int common_google_signin_btn_text_dark_focused=0x7f060008;
        public static final int common_google_signin_btn_text_dark_pressed=0x7f060009;
        public static final int common_google_signin_btn_text_light_default=0x7f06000a;
        public static final int common_google_signin_btn_text_light_disabled=0x7f06000b;
        public static final int common_google_signin_btn_text_light_focused=0x7f06000c;
        public static final int common_google_signin_btn_text_light_pressed=0x7f06000d;
        public static final int foreground=0x7f06000e;
        public static final int foreground_barcode=0x7f06000f;
        public static final int foreground_flashlight_button=0x7f060010;
        public static final int foreground_inverse=0x7f060011;
        public static final int highlight=0x7f060012;
        public static final int highlight_inverse=0x7f060013;
        public static final int list_even_background=0x7f060014;
        public static final int list_odd_background=0x7f060015;
        public static final int shadow=0x7f060016;
        public static final int sos_button_off=0x7f060017;
        public static final int sos_button_on=0x7f060018;
        public static final int transparent=0x7f060019;
        public static final int zxing_custom_possible_result_points=0x7f06001a;
        public static final int zxing_custom_result_view=0x7f06001b;
        public static final int zxing_custom_viewfinder_laser=0x7f06001c;
        public static final int zxing_custom_viewfinder_mask=0x7f06001d;
        public static final int zxing_possible_result_points=0x7f06001e;
        public static final int zxing_result_view=0x7f06001f;
        public static final int zxing_status_text=0x7f060020;
        public static final int zxing_transparent=0x7f060021;
        public static final int zxing_viewfinder_laser=0x7f060022;
        public static final int zxing_viewfinder_mask=0x7f060023;
        public static final int common_google_signin_btn_text_dark=0x7f060024;
        public static final int common_google_signin_btn_text_light=0x7f060025;
    }
    public static final class drawable {
        public static final int app_icon=0x7f020000;
        public static final int common_full_open_on_phone=0x7f020001;
        public static final int common_google_signin_btn_icon_dark=0x7f020002;
        public static final int common_google_signin_btn_icon_dark_disabled=0x7f020003;
        public static final int common_google_signin_btn_icon_dark_focused=0x7f020004;
        public static final int common_google_signin_btn_icon_dark_normal=0x7f020005;
        public static final int common_google_signin_btn_icon_dark_pressed=0x7f020006;
        public static final int common_google_signin_btn_icon_light=0x7f020007;
        public static final int common_google_signin_btn_icon_light_disabled=0x7f020008;
        public static final int common_google_signin_btn_icon_light_focused=0x7f020009;
        public static final int common_google_signin_btn_icon_light_normal=0x7f02000a;
        public static final int common_google_signin_btn_icon_light_pressed=0x7f02000b;
        public static final int common_google_signin_btn_text_dark=0x7f02000c;
        public static final int common_google_signin_btn_text_dark_disabled=0x7f02000d;
        public static final int common_google_signin_btn_text_dark_focused=0x7f02000e;
        public static final int common_google_signin_btn_text_dark_normal=0x7f02000f;
        public static final int common_google_signin_btn_text_dark_pressed=0x7f020010;
        public static final int common_google_signin_btn_text_light=0x7f020011;
        public static final int common_google_signin_btn_text_light_disabled=0x7f020012;
        public static final int common_google_signin_btn_text_light_focused=0x7f020013;
        public static final int common_google_signin_btn_text_light_normal=0x7f020014;
        public static final int common_google_signin_btn_text_light_pressed=0x7f020015;
        public static final int flashlight_off=0x7f020016;
        public static final int flashlight_on=0x7f020017;
        public static final int gear=0x7f020018;
        public static final int lightbulb=0x7f020019;
        public static final int mirror=0x7f02001a;
        public static final int power_button=0x7f02001b;
        public static final int rotate=0x7f02001c;
        public static final int status=0x7f02001d;
        public static final int tag=0x7f02001e;
    }
    public static final class id {
        public static final int aboutText=0x7f070038;
        public static final int actionBar=0x7f07003f;
        public static final int actionButton=0x7f07002e;
        public static final int actionHint=0x7f07002d;
        public static final int adjust_height=0x7f070012;
        public static final int adjust_width=0x7f070013;
        public static final int all_time_double_tap=0x7f070000;
        public static final int all_time_double_tap_checkbox=0x7f070001;
        public static final int ambientButton=0x7f070026;
        public static final int auto=0x7f070018;
        public static final int barcodeImage=0x7f070029;
        public static final int barcodeText=0x7f07002a;
        public static final int bodyContainer=0x7f070020;
        public static final int bottomBar=0x7f07003d;
        public static final int buttonContainer=0x7f070021;
        public static final int centerCrop=0x7f07001b;
        public static final int checkBox=0x7f070030;
        public static final int contextContainer=0x7f070040;
        public static final int dark=0x7f070019;
        public static final int description=0x7f070027;
        public static final int descriptionContainer=0x7f07002b;
        public static final int enable_notification_widget=0x7f070002;
        public static final int enable_notification_widget_checkbox=0x7f070003;
        public static final int extraInfo=0x7f070028;
        public static final int fitCenter=0x7f07001c;
        public static final int fitXY=0x7f07001d;
        public static final int flashlightButton=0x7f070036;
        public static final int help_popup=0x7f070004;
        public static final int icon_only=0x7f070015;
        public static final int in_call_double_tap=0x7f070005;
        public static final int in_call_double_tap_checkbox=0x7f070006;
        public static final int indicatorContainer=0x7f070032;
        public static final int keytag_info=0x7f070007;
        public static final int leftBar=0x7f07003b;
        public static final int light=0x7f07001a;
        public static final int lightButton=0x7f07003e;
        public static final int listContainer=0x7f07002f;
        public static final int lock_screen_double_tap=0x7f070008;
        public static final int lock_screen_double_tap_checkbox=0x7f070009;
        public static final int mainContainer=0x7f070041;
        public static final int mirrorButton=0x7f070034;
        public static final int mirrorSurface=0x7f070039;
        public static final int negativeButton=0x7f070022;
        public static final int none=0x7f070014;
        public static final int positiveButton=0x7f070023;
        public static final int powerButton=0x7f070024;
        public static final int progressContainer=0x7f070042;
        public static final int progressSpinner=0x7f070043;
        public static final int request_camera_permission=0x7f07000a;
        public static final int rightBar=0x7f07003c;
        public static final int rootLayout=0x7f07001e;
        public static final int rotateButtonContainer=0x7f070033;
        public static final int settingButton=0x7f070037;
        public static final int signInButton=0x7f07002c;
        public static final int sosButton=0x7f070025;
        public static final int standard=0x7f070016;
        public static final int tagButton=0x7f070035;
        public static final int title=0x7f07001f;
        public static final int topBar=0x7f07003a;
        public static final int viewPager=0x7f070031;
        public static final int wide=0x7f070017;
        public static final int zxing_back_button=0x7f07000b;
        public static final int zxing_camera_error=0x7f07000c;
        public static final int zxing_decode=0x7f07000d;
        public static final int zxing_decode_failed=0x7f07000e;
        public static final int zxing_decode_succeeded=0x7f07000f;
        public static final int zxing_possible_result_points=0x7f070010;
        public static final int zxing_prewiew_size_ready=0x7f070011;
        public static final int zxing_barcode_surface=0x7f070044;
        public static final int zxing_barcode_scanner=0x7f070047;
        public static final int zxing_viewfinder_view=0x7f070045;
        public static final int zxing_status_view=0x7f070046;
    }
    public static final class integer {
        /**  Default google play services SDK version 
         
         */
        public static final int google_play_services_version=0x7f080000;
    }
    public static final class layout {
        public static final int custom_dialog=0x7f030000;
        public static final int flashlight_activity=0x7f030001;
        public static final int info_item=0x7f030002;
        public static final int key_tag_item=0x7f030003;
        public static final int key_tag_list=0x7f030004;
        public static final int key_tag_list_item=0x7f030005;
        public static final int key_tag_pager=0x7f030006;
        public static final int launch_widget=0x7f030007;
        public static final int mirror_activity=0x7f030008;
        public static final int setting_item=0x7f030009;
        public static final int view_activity=0x7f03000a;
        public static final int zxing_barcode_scanner=0x7f03000b;
        public static final int zxing_capture=0x7f03000c;
    }
    public static final class raw {
        public static final int zxing_beep=0x7f050000;
    }
    public static final class string {
        public static final int add_key_tag_hint=0x7f090000;
        public static final int add_key_tag_no_scan_hint=0x7f090001;
        public static final int adding_key_tag=0x7f090002;
        public static final int all_time_double_tap=0x7f090003;
        public static final int app_name=0x7f090004;
        public static final int button_add=0x7f090005;
        public static final int button_ambient=0x7f090006;
        public static final int button_cancel=0x7f090007;
        public static final int button_help=0x7f090008;
        public static final int button_no=0x7f090009;
        public static final int button_ok=0x7f09000a;
        public static final int button_remove=0x7f09000b;
        public static final int button_signin=0x7f09000c;
        public static final int button_sos=0x7f09000d;
        public static final int button_yes=0x7f09000e;
        public static final int camera_feature_disabled=0x7f09000f;
        public static final int com_crashlytics_android_build_id=0x7f090010;
        public static final int common_google_play_services_enable_button=0x7f090011;
        public static final int common_google_play_services_enable_text=0x7f090012;
        public static final int common_google_play_services_enable_title=0x7f090013;
        public static final int common_google_play_services_install_button=0x7f090014;
        public static final int common_google_play_services_install_text=0x7f090015;
        public static final int common_google_play_services_install_title=0x7f090016;
        public static final int common_google_play_services_notification_ticker=0x7f090017;
        public static final int common_google_play_services_unknown_issue=0x7f090018;
        public static final int common_google_play_services_unsupported_text=0x7f090019;
        public static final int common_google_play_services_update_button=0x7f09001a;
        public static final int common_google_play_services_update_text=0x7f09001b;
        public static final int common_google_play_services_update_title=0x7f09001c;
        public static final int common_google_play_services_updating_text=0x7f09001d;
        public static final int common_google_play_services_wear_update_text=0x7f09001e;
        public static final int common_open_on_phone=0x7f09001f;
        public static final int common_signin_button_text=0x7f090020;
        public static final int common_signin_button_text_long=0x7f090021;
        public static final int delete_selected_items=0x7f090022;
        public static final int enable_notification_widget=0x7f090023;
        public static final int enter_barcode_number=0x7f090024;
        public static final int enter_description=0x7f090025;
        public static final int error_invalid_barcode=0x7f090026;
        public static final int flashlight=0x7f090027;
        public static final int general=0x7f090028;
        public static final int help_dismiss=0x7f090029;
        public static final int help_extra=0x7f09002a;
        public static final int help_intro=0x7f09002b;
        public static final int in_call_double_tap=0x7f09002c;
        public static final int indicator=0x7f09002d;
        public static final int key_tag=0x7f09002e;
        public static final int key_tag_count=0x7f09002f;
        public static final int lock_screen_double_tap=0x7f090030;
        public static final int no_key_tag=0x7f090031;
        public static final int publisher=0x7f090032;
        public static final int remove_key_tag_hint=0x7f090033;
        public static final int request_camera_permission=0x7f090034;
        public static final int safety_lock=0x7f090035;
        public static final int sos_signal=0x7f090036;
        public static final int tap_to_add=0x7f090037;
        public static final int tap_to_manage=0x7f090038;
        public static final int tap_to_turn_off=0x7f090039;
        public static final int widget_initialization=0x7f09003a;
        public static final int zxing_app_name=0x7f09003b;
        public static final int zxing_button_ok=0x7f09003c;
        public static final int zxing_msg_camera_framework_bug=0x7f09003d;
        public static final int zxing_msg_default_status=0x7f09003e;
    }
    public static final class style {
        /** themes 
         */
        public static final int transparentTheme=0x7f0a0000;
        public static final int zxing_CaptureTheme=0x7f0a0001;
    }
    public static final class styleable {
        /** Attributes that can be used with a LoadingImageView.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #LoadingImageView_circleCrop com.brilavan.android.pocketbuddy:circleCrop}</code></td><td> <p>This is a private symbol.</p>
</td></tr>
           <tr><td><code>{@link #LoadingImageView_imageAspectRatio com.brilavan.android.pocketbuddy:imageAspectRatio}</code></td><td> </td></tr>
           <tr><td><code>{@link #LoadingImageView_imageAspectRatioAdjust com.brilavan.android.pocketbuddy:imageAspectRatioAdjust}</code></td><td> </td></tr>
           </table>
           @see #LoadingImageView_circleCrop
           @see #LoadingImageView_imageAspectRatio
           @see #LoadingImageView_imageAspectRatioAdjust
         */
        public static final int[] LoadingImageView = {
            0x7f010000, 0x7f010001, 0x7f010002
        };
        /**
          <p>This symbol is the offset where the {@link com.brilavan.android.pocketbuddy.R.attr#circleCrop}
          attribute's value can be found in the {@link #LoadingImageView} array.


          <p>Note: If you provide a resource to a library module instead of the application module, then the
          <em><code>circleCrop</code></em> attribute ID is undefined, and the attribute cannot be referenced in any application module layout files.

          <p>Use the value of {@link com.brilavan.android.pocketbuddy.R.attr#circleCrop} to reference the attribute in a Java file at run time.
           @attr description
          <p>This is a private symbol.

          @attr name com.brilavan.android.pocketbuddy:circleCrop

        */
        public static final int LoadingImageView_circleCrop = 2;
        /**
          <p>This symbol is the offset where the {@link com.brilavan.android.pocketbuddy.R.attr#imageAspectRatio}
          attribute's value can be found in the {@link #LoadingImageView} array.


          <p>Note: If you provide a resource to a library module instead of the application module, then the
          <em><code>imageAspectRatio</code></em> attribute ID is undefined, and the attribute cannot be referenced in any application module layout files.

          <p>Use the value of {@link com.brilavan.android.pocketbuddy.R.attr#imageAspectRatio} to reference the attribute in a Java file at run time.
           @attr description
          

          <p>Must be a floating point value, such as "<code>1.2</code>". 

          @attr name com.brilavan.android.pocketbuddy:imageAspectRatio

        */
        public static final int LoadingImageView_imageAspectRatio = 1;
        /**
          <p>This symbol is the offset where the {@link com.brilavan.android.pocketbuddy.R.attr#imageAspectRatioAdjust}
          attribute's value can be found in the {@link #LoadingImageView} array.


          <p>Note: If you provide a resource to a library module instead of the application module, then the
          <em><code>imageAspectRatioAdjust</code></em> attribute ID is undefined, and the attribute cannot be referenced in any application module layout files.

          <p>Use the value of {@link com.brilavan.android.pocketbuddy.R.attr#imageAspectRatioAdjust} to reference the attribute in a Java file at run time.
           @attr description
          

          <p>May be one of the following constant values.</p>
          <table>
          <colgroup align="left" />
          <colgroup align="left" />
          <tr><th>Constant</th><th>Value</th><th>Description</th></tr>
          <tr><td><code>none</code></td><td><code>0</code></td><td></td></tr>
          <tr><td><code>radians</code></td><td><code>0</code></td><td></td></tr>
          <tr><td><code>degrees</code></td><td><code>1</code></td><td></td></tr>
          </table>


          @attr name com.brilavan.android.pocketbuddy:imageAspectRatioAdjust
        */
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        /** Attributes that can be used with a SignInButton.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #SignInButton_buttonSize com.brilavan.android.pocketbuddy:buttonSize}</code></td><td> </td></tr>
           <tr><td><code>{@link #SignInButton_colorScheme com.brilavan.android.pocketbuddy:colorScheme}</code></td><td> </td></tr>
           <tr><td><code>{@link #SignInButton_scopeUris com.brilavan.android.pocketbuddy:scopeUris}</code></td><td> <p>This is a private symbol.</p>
</td></tr>
           </table>
           @see #SignInButton_buttonSize
           @see #SignInButton_colorScheme
           @see #SignInButton_scopeUris
         */
        public static final int[] SignInButton = {
            0x7f010003, 0x7f010004, 0x7f010005
        };
        /**
          <p>This symbol is the offset where the {@link com.brilavan.android.pocketbuddy.R.attr#buttonSize}
          attribute's value can be found in the {@link #SignInButton} array.


          <p>Note: If you provide a resource to a library module instead of the application module, then the
          <em><code>buttonSize</code></em> attribute ID is undefined, and the attribute cannot be referenced in any application module layout files.

          <p>Use the value of {@link com.brilavan.android.pocketbuddy.R.attr#buttonSize} to reference the attribute in a Java file at run time.
           @attr description
          

          <p>May be one of the following constant values.</p>
          <table>
          <colgroup align="left" />
          <colgroup align="left" />
          <tr><th>Constant</th><th>Value</th><th>Description</th></tr>
          <tr><td><code>standard</code></td><td><code>0</code></td><td></td></tr>
          <tr><td><code>wide</code></td><td><code>1</code></td><td></td></tr>
          <tr><td><code>icon_only</code></td><td><code>2</code></td><td></td></tr>
          </table>


          @attr name com.brilavan.android.pocketbuddy:buttonSize
        */
        public static final int SignInButton_buttonSize = 0;
        /**
          <p>This symbol is the offset where the {@link com.brilavan.android.pocketbuddy.R.attr#colorScheme}
          attribute's value can be found in the {@link #SignInButton} array.


          <p>Note: If you provide a resource to a library module instead of the application module, then the
          <em><code>colorScheme</code></em> attribute ID is undefined, and the attribute cannot be referenced in any application module layout files.

          <p>Use the value of {@link com.brilavan.android.pocketbuddy.R.attr#colorScheme} to reference the attribute in a Java file at run time.
           @attr description
          

          <p>May be one of the following constant values.</p>
          <table>
          <colgroup align="left" />
          <colgroup align="left" />
          <tr><th>Constant</th><th>Value</th><th>Description</th></tr>
          <tr><td><code>light</code></td><td><code>0</code></td><td></td></tr>
          <tr><td><code>dark</code></td><td><code>1</code></td><td></td></tr>
          </table>


          @attr name com.brilavan.android.pocketbuddy:colorScheme
        */
        public static final int SignInButton_colorScheme = 1;
        /**
          <p>This symbol is the offset where the {@link com.brilavan.android.pocketbuddy.R.attr#scopeUris}
          attribute's value can be found in the {@link #SignInButton} array.


          <p>Note: If you provide a resource to a library module instead of the application module, then the
          <em><code>scopeUris</code></em> attribute ID is undefined, and the attribute cannot be referenced in any application module layout files.

          <p>Use the value of {@link com.brilavan.android.pocketbuddy.R.attr#scopeUris} to reference the attribute in a Java file at run time.
           @attr description
          <p>This is a private symbol.

          @attr name com.brilavan.android.pocketbuddy:scopeUris

        */
        public static final int SignInButton_scopeUris = 2;
        /** Attributes that can be used with a zxing_camera_preview.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #zxing_camera_preview_zxing_framing_rect_height com.brilavan.android.pocketbuddy:zxing_framing_rect_height}</code></td><td> <p>This is a private symbol.</p>
</td></tr>
           <tr><td><code>{@link #zxing_camera_preview_zxing_framing_rect_width com.brilavan.android.pocketbuddy:zxing_framing_rect_width}</code></td><td> <p>This is a private symbol.</p>
</td></tr>
           <tr><td><code>{@link #zxing_camera_preview_zxing_preview_scaling_strategy com.brilavan.android.pocketbuddy:zxing_preview_scaling_strategy}</code></td><td> 
 <p>This is a private symbol.</p>
</td></tr>
           <tr><td><code>{@link #zxing_camera_preview_zxing_use_texture_view com.brilavan.android.pocketbuddy:zxing_use_texture_view}</code></td><td> <p>This is a private symbol.</p>
</td></tr>
           </table>
           @see #zxing_camera_preview_zxing_framing_rect_height
           @see #zxing_camera_preview_zxing_framing_rect_width
           @see #zxing_camera_preview_zxing_preview_scaling_strategy
           @see #zxing_camera_preview_zxing_use_texture_view
         */
        public static final int[] zxing_camera_preview = {
            0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009
        };
        /**
          <p>This symbol is the offset where the {@link com.brilavan.android.pocketbuddy.R.attr#zxing_framing_rect_height}
          attribute's value can be found in the {@link #zxing_camera_preview} array.


          <p>Note: If you provide a resource to a library module instead of the application module, then the
          <em><code>zxing_framing_rect_height</code></em> attribute ID is undefined, and the attribute cannot be referenced in any application module layout files.

          <p>Use the value of {@link com.brilavan.android.pocketbuddy.R.attr#zxing_framing_rect_height} to reference the attribute in a Java file at run time.
           @attr description
          <p>This is a private symbol.

          @attr name com.brilavan.android.pocketbuddy:zxing_framing_rect_height

        */
        public static final int zxing_camera_preview_zxing_framing_rect_height = 1;
        /**
          <p>This symbol is the offset where the {@link com.brilavan.android.pocketbuddy.R.attr#zxing_framing_rect_width}
          attribute's value can be found in the {@link #zxing_camera_preview} array.


          <p>Note: If you provide a resource to a library module instead of the application module, then the
          <em><code>zxing_framing_rect_width</code></em> attribute ID is undefined, and the attribute cannot be referenced in any application module layout files.

          <p>Use the value of {@link com.brilavan.android.pocketbuddy.R.attr#zxing_framing_rect_width} to reference the attribute in a Java file at run time.
           @attr description
          <p>This is a private symbol.

          @attr name com.brilavan.android.pocketbuddy:zxing_framing_rect_width

        */
        public static final int zxing_camera_preview_zxing_framing_rect_width = 0;
        /**
          <p>This symbol is the offset where the {@link com.brilavan.android.pocketbuddy.R.attr#zxing_preview_scaling_strategy}
          attribute's value can be found in the {@link #zxing_camera_preview} array.


          <p>Note: If you provide a resource to a library module instead of the application module, then the
          <em><code>zxing_preview_scaling_strategy</code></em> attribute ID is undefined, and the attribute cannot be referenced in any application module layout files.

          <p>Use the value of {@link com.brilavan.android.pocketbuddy.R.attr#zxing_preview_scaling_strategy} to reference the attribute in a Java file at run time.
           @attr description
          
 <p>Must be one of the following constant values.</p>
          <table>
          <colgroup align="left" />
          <colgroup align="left" />
          <tr><th>Constant</th><th>Value</th><th>Description</th></tr>
          <tr><td><code>none</code></td><td><code>0</code></td><td>Do not scale the preview, e.g. for UI reasons</td></tr>
          <tr><td><code>fitCenter</code></td><td><code>1</code></td><td>Scale the preview up to either the width or height of the View, then center it</td></tr>
          <tr><td><code>fitXY</code></td><td><code>2</code></td><td>Stretch the preview to fill the View</td></tr>
          <tr><td><code>centerCrop</code></td><td><code>4</code></td><td>Scale the preview up until both dimensions are at least as big as the View, then center it</td></tr>
          <tr><td><code>fitStart</code></td><td><code>8</code></td><td>Scale the preview up to either the width or height of the View, then anchor at the top-left</td></tr>
          <tr><td><code>fitEnd</code></td><td><code>16</code></td><td>Scale the preview up to either the width or height of the View, then anchor at the bottom-right</td></tr>
          </table>


          @attr name com.brilavan.android.pocketbuddy:zxing_preview_scaling_strategy
        */
        public static final int zxing_camera_preview_zxing_preview_scaling_strategy = 3;
        /**
          <p>This symbol is the offset where the {@link com.brilavan.android.pocketbuddy.R.attr#zxing_use_texture_view}
          attribute's value can be found in the {@link #zxing_camera_preview} array.


          <p>Note: If you provide a resource to a library module instead of the application module, then the
          <em><code>zxing_use_texture_view</code></em> attribute ID is undefined, and the attribute cannot be referenced in any application module layout files.

          <p>Use the value of {@link com.brilavan.android.pocketbuddy.R.attr#zxing_use_texture_view} to reference the attribute in a Java file at run time.
           @attr description
          <p>This is a private symbol.

          @attr name com.brilavan.android.pocketbuddy:zxing_use_texture_view

        */
        public static final int zxing_camera_preview_zxing_use_texture_view = 2;
        /** Attributes that can be used with a zxing_finder.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #zxing_finder_zxing_possible_result_points com.brilavan.android.pocketbuddy:zxing_possible_result_points}</code></td><td> <p>This is a private symbol.</p>
</td></tr>
           <tr><td><code>{@link #zxing_finder_zxing_result_view com.brilavan.android.pocketbuddy:zxing_result_view}</code></td><td> <p>This is a private symbol.</p>
</td></tr>
           <tr><td><code>{@link #zxing_finder_zxing_viewfinder_laser com.brilavan.android.pocketbuddy:zxing_viewfinder_laser}</code></td><td> <p>This is a private symbol.</p>
</td></tr>
           <tr><td><code>{@link #zxing_finder_zxing_viewfinder_mask com.brilavan.android.pocketbuddy:zxing_viewfinder_mask}</code></td><td> </td></tr>
           </table>
           @see #zxing_finder_zxing_possible_result_points
           @see #zxing_finder_zxing_result_view
           @see #zxing_finder_zxing_viewfinder_laser
           @see #zxing_finder_zxing_viewfinder_mask
         */
        public static final int[] zxing_finder = {
            0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d
        };
        /**
          <p>This symbol is the offset where the {@link com.brilavan.android.pocketbuddy.R.attr#zxing_possible_result_points}
          attribute's value can be found in the {@link #zxing_finder} array.


          <p>Note: If you provide a resource to a library module instead of the application module, then the
          <em><code>zxing_possible_result_points</code></em> attribute ID is undefined, and the attribute cannot be referenced in any application module layout files.

          <p>Use the value of {@link com.brilavan.android.pocketbuddy.R.attr#zxing_possible_result_points} to reference the attribute in a Java file at run time.
           @attr description
          <p>This is a private symbol.

          @attr name com.brilavan.android.pocketbuddy:zxing_possible_result_points

        */
        public static final int zxing_finder_zxing_possible_result_points = 0;
        /**
          <p>This symbol is the offset where the {@link com.brilavan.android.pocketbuddy.R.attr#zxing_result_view}
          attribute's value can be found in the {@link #zxing_finder} array.


          <p>Note: If you provide a resource to a library module instead of the application module, then the
          <em><code>zxing_result_view</code></em> attribute ID is undefined, and the attribute cannot be referenced in any application module layout files.

          <p>Use the value of {@link com.brilavan.android.pocketbuddy.R.attr#zxing_result_view} to reference the attribute in a Java file at run time.
           @attr description
          <p>This is a private symbol.

          @attr name com.brilavan.android.pocketbuddy:zxing_result_view

        */
        public static final int zxing_finder_zxing_result_view = 1;
        /**
          <p>This symbol is the offset where the {@link com.brilavan.android.pocketbuddy.R.attr#zxing_viewfinder_laser}
          attribute's value can be found in the {@link #zxing_finder} array.


          <p>Note: If you provide a resource to a library module instead of the application module, then the
          <em><code>zxing_viewfinder_laser</code></em> attribute ID is undefined, and the attribute cannot be referenced in any application module layout files.

          <p>Use the value of {@link com.brilavan.android.pocketbuddy.R.attr#zxing_viewfinder_laser} to reference the attribute in a Java file at run time.
           @attr description
          <p>This is a private symbol.

          @attr name com.brilavan.android.pocketbuddy:zxing_viewfinder_laser

        */
        public static final int zxing_finder_zxing_viewfinder_laser = 2;
        /**
          <p>This symbol is the offset where the {@link com.brilavan.android.pocketbuddy.R.attr#zxing_viewfinder_mask}
          attribute's value can be found in the {@link #zxing_finder} array.


          <p>Note: If you provide a resource to a library module instead of the application module, then the
          <em><code>zxing_viewfinder_mask</code></em> attribute ID is undefined, and the attribute cannot be referenced in any application module layout files.

          <p>Use the value of {@link com.brilavan.android.pocketbuddy.R.attr#zxing_viewfinder_mask} to reference the attribute in a Java file at run time.
           @attr description
          

          @attr name com.brilavan.android.pocketbuddy:zxing_viewfinder_mask

        */
        public static final int zxing_finder_zxing_viewfinder_mask = 3;
        /** Attributes that can be used with a zxing_view.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #zxing_view_zxing_scanner_layout com.brilavan.android.pocketbuddy:zxing_scanner_layout}</code></td><td> <p>This is a private symbol.</p>
</td></tr>
           </table>
           @see #zxing_view_zxing_scanner_layout
         */
        public static final int[] zxing_view = {
            0x7f01000e
        };
        /**
          <p>This symbol is the offset where the {@link com.brilavan.android.pocketbuddy.R.attr#zxing_scanner_layout}
          attribute's value can be found in the {@link #zxing_view} array.


          <p>Note: If you provide a resource to a library module instead of the application module, then the
          <em><code>zxing_scanner_layout</code></em> attribute ID is undefined, and the attribute cannot be referenced in any application module layout files.

          <p>Use the value of {@link com.brilavan.android.pocketbuddy.R.attr#zxing_scanner_layout} to reference the attribute in a Java file at run time.
           @attr description
          <p>This is a private symbol.

          @attr name com.brilavan.android.pocketbuddy:zxing_scanner_layout

        */
        public static final int zxing_view_zxing_scanner_layout = 0;
    };
}
