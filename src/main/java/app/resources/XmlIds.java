/*
 * Holds three named int values, consecutive from 2131886080, in name order.
 */
package app.resources;

public abstract class XmlIds
{
    public static int file_provider_paths = 2131886080;
    public static int uds_data_compression_settings = 2131886081;
    public static int uds_settings_fragment = 2131886082;
}
