/*
 * Wraps strings in simple HTML formatting tags by concatenation, inserting the input text as given
 * without escaping. makeFontColor is the only method with more logic, turning an int colour into a
 * #rrggbb attribute value through formatColorAsHtmlValue.
 */
package com.brilavan.android.toolbox;

public class HtmlTagUtility
{
  // ------------------------------------------------------------------------
  // - PUBLIC MEMBERS --------------------------------------------------------
  // ------------------------------------------------------------------------
  
  // ------------------------------------------------------------------------
  // - PRIVATE MEMBERS -------------------------------------------------------
  // ------------------------------------------------------------------------

  // ------------------------------------------------------------------------
  // - PUBLIC METHODS --------------------------------------------------------
  // ------------------------------------------------------------------------

  public static String makeBold(String input)
  { return "<b>" + input + "</b>";
  }
  
  public static String makeItalic(String input)
  { return "<i>" + input + "</i>";
  }
  
  public static String makeBig(String input)
  { return "<big>" + input + "</big>";
  }
  
  public static String makeSmall(String input)
  { return "<small>" + input + "</small>";
  }
  
  /**
   * Only the low 24 bits of the colour are used; the top byte is dropped.
   */
  public static String makeFontColor(String input, int color)
  { return "<font color=\"" + formatColorAsHtmlValue(color) + "\">" + input + "</font>";
  }
  
  /**
   * Joins the two strings with a line-break tag between them.
   */
  public static String combineAsSeparateLines(String input1, String input2)
  { return input1 + "<br/>" + input2;
  }
  
  // ------------------------------------------------------------------------
  // - PROTECTED METHODS -----------------------------------------------------
  // ------------------------------------------------------------------------

  // ------------------------------------------------------------------------
  // - PRIVATE METHODS -------------------------------------------------------
  // ------------------------------------------------------------------------
  
  private static String formatColorAsHtmlValue(int color)
  { // The alpha byte is set so that every colour gives eight digits, of which the last six stay
    // Integer.toHexString prints lowercase digits without leading zeros. With the top byte forced
    // on, 0x00008800 gives "ff008800", whose last six digits give "#008800".
    String result = Integer.toHexString(color | 0xFF000000);
    if(result.length() > 6)
    { result = "#" + result.substring(result.length() - 6);
    }
    return result;
  }
}
