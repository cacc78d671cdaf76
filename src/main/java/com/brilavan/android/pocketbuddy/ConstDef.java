package com.brilavan.android.pocketbuddy;

/**
 * Every field is a compile-time constant that javac copies into the classes using it, so those
 * classes must be rebuilt after any change here.
 */
public class ConstDef {
  /**
   * TAG
   */
  public static final String         TAG_APPLICATION                  = "PocketBuddy";
  /**
   * Switches
   */
  public static final boolean        SWITCH_AS_FOREGROUND_SERVICE     = true;
  /**
   * Being final constants, these switches are fixed at compile time and cannot be flipped while
   * the app runs.
   */
  public static final boolean        SWITCH_LOGGING                   = true;
  public static final boolean        SWITCH_ENCRYPT_DATA              = true;
  public static final boolean        SWITCH_ALWAYS_SHOW_KEYTAG_BUTTON = false;
  /**
   * Logging file name
   */
  public static final String         LOG_FILE_NAME                    = "PocketBuddy.log";
  /**
   * Request code to give the permission.
   */
  public static final int            REQUEST_PERMISSION               = 0x0001000;
  /**
   * Notification IDS
   */
  public static final int            ID_NOTIFICATION_WITH_CAMERA      = 1;
  /**
   * Must differ from the camera ID, since posting a notification under an ID already shown
   * replaces that notification.
   */
  public static final int            ID_NOTIFICATION_NO_CAMERA        = 2;
  /**
   * TIME INTERVALS 
   */
  public static final long           TIME_SOS_LONG_INTERVAL           = 2000L;
  public static final long           TIME_SOS_DIM_INTERVAL            = 1000L;
  public static final long           TIME_SOS_SHORT_INTERVAL          = 750L;
  public static final long           TIME_INTERVAL_DELAY              = 1000L;
  public static final long           TIME_INTERVAL_UI_UPDATE_DELAY    = 200L;
  public static final long           TIME_INTERVAL_FIRST_HELP         = 2000L;
  public static final long           TIME_INTERVAL_NOTIFICATION_UPDATE= 5000L;
  public static final long           TIME_IRREGULAR_RESUME_PAUSE_INTERVAL = 500L;
  public static final long           TIME_THRESHOLD_DOUBLE_TAP        = 1000L;
  /**
   * Screen ratios
   */
  public static final float          BUTTON_RATIO                     = 1f / 5f;
  /**
   * This is one float step below 0.1f, not 1f/10f; writing 0.1f would make it slightly larger.
   */
  public static final float          SPACING_RATIO_BIG                = 0.099999994F;
  /**
   * On a 1000 px side this gives 20 px, twice the small spacing below.
   */
  public static final float          SPACING_RATIO                    = 1f / 50f;
  public static final float          SPACING_RATIO_SMALL              = 1f / 100f;
  /**
   * 1/1.5 is about 0.667, so a 300 px height pairs with a 200 px width.
   */
  public static final float          BARCODE_WIDTH_HEIGHT_RATIO       = 1f / 1.5f;
  public static final float          GRADIENT_RADIUS_RATIO            = 3f / 4f;
  /**
   * Max Characters for Text Inputs
   */
  public static final int            TEXT_INPUT_MAX_LENGTH            = 30;
  /**
   * Screen text sizes
   */
  public static final int            TEXTSIZE_BUTTON                  = 20;
  public static final int            TEXTSIZE_INSTRUCTION             = 20;
  public static final int            TEXTSIZE_WIDGET                  = 8;
  public static final int            TEXTSIZE_INDICATOR               = 36;
  public static final int            TEXTSIZE_DEFAULT                 = 14;
  public static final int            TEXTSIZE_DIALOG                  = 16;
  /**
   * Request code for the settings
   */
  public static final int            REQUEST_SETTING                  = 0;
  /**
   * Request code for the key tags
   */
  public static final int            REQUEST_KEY_TAG                  = 1 << 6;
  /**
   * Request code to turn the flash light on
   */
  public static final int            REQUEST_FLASH_LIGHT_ON           = 1 << 4;
  /**
   * Request code to turn the flash light off
   */
  public static final int            REQUEST_FLASH_LIGHT_OFF          = 1 << 5;
  /**
   * Request code for the mirror
   */
  public static final int            REQUEST_MIRROR                   = (1 << 4) + (1 << 5);
  /**
   * Google OAuth Client ID
   */
  public static final String         GOOGLE_OAUTH_CLIENT_ID           = "YOUR_GOOGLE_OAUTH_CLIENT_ID.apps.googleusercontent.com";
  /**
   * Request code for the activity that invoke google signin activity
   */
  public static final int            REQUEST_SIGNIN_GOOGLE            = (1 << 4) + (1 << 5) + (1 << 6) + (1 << 7);
}//class
