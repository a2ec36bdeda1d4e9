package oracle.charts.internal;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Looks up the chart messages in the Messages bundle by their "CHT-nnn" keys.
 */
public class MsgUtil
{
    /**
     * Returns the text stored under key, as stored; an unknown key is returned as it is.
     */
    public static String getMsg(String key)
    {
        try
        {
            // A missing bundle also throws MissingResourceException, so then every key is returned
            // as is. The default locale picks the bundle.
            return ResourceBundle.getBundle("oracle.charts.internal.Messages").getString(key);
        }
        catch (MissingResourceException e)
        {
            return key;
        }
    }
}
