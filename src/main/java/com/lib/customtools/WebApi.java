package com.lib.customtools;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.preference.PreferenceManager;

import java.util.Locale;

// Addresses of the maker's server and of the user's monitoring platform. The maker's server is a setting: the
// default-preferences key server_url (for example http://127.0.0.1:34567), falling back to the string
// resource server_url. Its host[:port] is the "main domain". When that host ends in .ru or .com, the
// preference pref_domain picks which of the two variants is used. The preference m_platform is the host of a
// third-party monitoring platform that the user entered at login ("" = the maker's own). While it names
// another host, every API getter points at http://<m_platform>/<name>.php; otherwise at
// <server_url>/<name>.php.
public class WebApi {

    public static final String PREF_SERVER_URL = "server_url";
    public static final String PREF_PLATFORM = "m_platform";
    public static final String PREF_DOMAIN = "pref_domain";

    public static final String DOMAIN_RU = ".ru";
    public static final String DOMAIN_COM = ".com";

    // Normalised host[:port] of the main domain, both .ru/.com variants when the host has one.
    private static volatile String[] mainHosts = new String[0];

    // Social network pages: 0 VK, 1 Facebook, 2 Instagram, 3 Twitter, 4 Telegram, 5 YouTube, 6 OK.
    private static final String[] SOCIAL_URLS = {
            "https://vk.com/club46855306", // the maker's VK group (the app's own VK links use this id)
            "", "", "", "", "", ""
    };

    // ---------------------------------------------------------------------------------------------
    // The setting

    // The maker's server base URL (scheme://host[:port][/path], no trailing slash), .ru/.com variant applied.
    public static String getServerUrl(Context ctx) {
        Uri uri = Uri.parse(readSetting(ctx));
        String scheme = uri.getScheme() != null ? uri.getScheme() : "https";
        String path = uri.getEncodedPath() != null ? uri.getEncodedPath() : "";
        while (path.endsWith("/")) path = path.substring(0, path.length() - 1);
        return scheme + "://" + getDomain(ctx) + path;
    }

    // Raw setting: pref server_url, else R.string.server_url; always with a scheme and without a trailing
    // slash.
    private static String readSetting(Context ctx) {
        String url = "";
        if (ctx != null) {
            url = prefs(ctx).getString(PREF_SERVER_URL, "");
            if (url == null || url.trim().length() == 0) {
                // string resource "server_url" of the app
                int id = ctx.getResources().getIdentifier("server_url", "string", ctx.getPackageName());
                try {
                    url = id != 0 ? ctx.getString(id) : "";
                } catch (Resources.NotFoundException e) {
                    url = "";
                }
            }
        }
        url = url == null ? "" : url.trim();
        if (url.length() == 0) url = "https://localhost";
        if (!url.contains("://")) url = "https://" + url;
        while (url.endsWith("/")) url = url.substring(0, url.length() - 1);
        return url;
    }

    // host[:port] written in the setting, before the .ru/.com variant.
    private static String settingHost(Context ctx) {
        Uri uri = Uri.parse(readSetting(ctx));
        String host = uri.getHost() != null ? uri.getHost() : "localhost";
        return uri.getPort() > 0 ? host + ":" + uri.getPort() : host;
    }

    private static SharedPreferences prefs(Context ctx) {
        return PreferenceManager.getDefaultSharedPreferences(ctx);
    }

    // Replaces a .ru/.com ending of the host part of host[:port] by tld; other hosts stay as they are.
    private static String withTld(String hostPort, String tld) {
        String host = hostPort;
        String port = "";
        int colon = hostPort.lastIndexOf(':');
        if (colon > 0 && hostPort.indexOf(':') == colon) {
            host = hostPort.substring(0, colon);
            port = hostPort.substring(colon);
        }
        String lower = host.toLowerCase(Locale.US);
        if (lower.endsWith(DOMAIN_RU)) host = host.substring(0, host.length() - DOMAIN_RU.length()) + tld;
        else if (lower.endsWith(DOMAIN_COM)) host = host.substring(0, host.length() - DOMAIN_COM.length()) + tld;
        return host + port;
    }

    private static boolean hasVariantTld(String hostPort) {
        String host = normalizeHost(hostPort);
        int colon = host.indexOf(':');
        if (colon >= 0) host = host.substring(0, colon);
        return host.endsWith(DOMAIN_RU) || host.endsWith(DOMAIN_COM);
    }

    // Refreshes the static main-domain list used by #equalMainDomain(String).
    private static void refresh(Context ctx) {
        if (ctx == null) return;
        String host = settingHost(ctx);
        if (hasVariantTld(host)) {
            mainHosts = new String[]{normalizeHost(withTld(host, DOMAIN_RU)), normalizeHost(withTld(host, DOMAIN_COM))};
        } else {
            mainHosts = new String[]{normalizeHost(host)};
        }
    }

    // Host[:port] in a comparable form: no scheme, no path, lower case, without www.
    static String normalizeHost(String value) {
        if (value == null) return "";
        String s = value.trim();
        int scheme = s.indexOf("://");
        if (scheme >= 0) s = s.substring(scheme + 3);
        int cut = s.length();
        for (char c : new char[]{'/', '?', '#'}) {
            int i = s.indexOf(c);
            if (i >= 0 && i < cut) cut = i;
        }
        s = s.substring(0, cut).toLowerCase(Locale.US);
        int at = s.lastIndexOf('@');
        if (at >= 0) s = s.substring(at + 1);
        if (s.startsWith("www.")) s = s.substring(4);
        if (s.endsWith(":80") || s.endsWith(":443")) s = s.substring(0, s.lastIndexOf(':'));
        if (s.endsWith(".")) s = s.substring(0, s.length() - 1);
        return s;
    }

    // ---------------------------------------------------------------------------------------------
    // Domains

    // ".ru" or ".com": pref pref_domain; unset = the ending of the server host, else by language.
    public static String getDomainPreference(Context ctx) {
        String value = prefs(ctx).getString(PREF_DOMAIN, "");
        if (DOMAIN_RU.equals(value) || DOMAIN_COM.equals(value)) return value;
        String host = normalizeHost(settingHost(ctx));
        int colon = host.indexOf(':');
        if (colon >= 0) host = host.substring(0, colon);
        if (host.endsWith(DOMAIN_RU)) return DOMAIN_RU;
        if (host.endsWith(DOMAIN_COM)) return DOMAIN_COM;
        return "ru".equals(Locale.getDefault().getLanguage()) ? DOMAIN_RU : DOMAIN_COM;
    }

    // host[:port] of the maker's server for the current pref_domain.
    public static String getDomain(Context ctx) {
        refresh(ctx);
        String host = settingHost(ctx);
        if (hasVariantTld(host)) host = withTld(host, getDomainPreference(ctx));
        return host;
    }

    // True when host (with or without scheme) is the maker's own server; "" (no platform set) is the main one.
    public static boolean equalMainDomain(String host) {
        String h = normalizeHost(host);
        if (h.length() == 0) return true;
        for (String main : mainHosts) {
            if (main != null && main.length() != 0 && main.equals(h)) return true;
        }
        return false;
    }

    // Web site of the maker: scheme of the setting + "://" + main domain.
    public static String getHttpsDomainPath(Context ctx) {
        Uri uri = Uri.parse(readSetting(ctx));
        String scheme = uri.getScheme() != null ? uri.getScheme() : "https";
        return scheme + "://" + getDomain(ctx);
    }

    // Base of the API host (files such as static-object icons are at <this>/<image>).
    public static String getHttpsApiDomainPath(Context ctx) {
        return apiBase(ctx);
    }

    // ---------------------------------------------------------------------------------------------
    // Monitoring platform (pref m_platform)

    // m_platform as the user entered it, without a scheme and trailing slash; "" = none.
    private static String platformValue(Context ctx) {
        String value = prefs(ctx).getString(PREF_PLATFORM, "");
        if (value == null) return "";
        value = value.trim();
        int scheme = value.indexOf("://");
        if (scheme >= 0) value = value.substring(scheme + 3);
        while (value.endsWith("/")) value = value.substring(0, value.length() - 1);
        return value;
    }

    // Scheme the user wrote in m_platform, or def.
    private static String platformScheme(Context ctx, String def) {
        String value = prefs(ctx).getString(PREF_PLATFORM, "");
        if (value != null) {
            int scheme = value.trim().indexOf("://");
            if (scheme > 0) return value.trim().substring(0, scheme);
        }
        return def;
    }

    private static boolean isThirdPartyPlatform(Context ctx) {
        refresh(ctx);
        String platform = platformValue(ctx);
        return platform.length() != 0 && !equalMainDomain(platform);
    }

    // Host of the user's monitoring platform (pref m_platform), or def when none is set.
    public static String getMonitoringPlatform(Context ctx, String def) {
        refresh(ctx);
        String platform = platformValue(ctx);
        return platform.length() != 0 ? platform : def;
    }

    // Host of the user's monitoring platform, or the main domain when none is set.
    public static String getMonitoringPlatform(Context ctx) {
        String platform = getMonitoringPlatform(ctx, "");
        return platform.length() != 0 ? platform : getDomain(ctx);
    }

    // Name of the platform to show to the user.
    public static String getMonitoringPlatformName(Context ctx) {
        return getMonitoringPlatform(ctx);
    }

    public static String getHttpsMonitoringPlatform(Context ctx) {
        if (isThirdPartyPlatform(ctx)) return "https://" + platformValue(ctx);
        return getHttpsDomainPath(ctx);
    }

    public static String getHttpMonitoringPlatform(Context ctx) {
        if (isThirdPartyPlatform(ctx)) return "http://" + platformValue(ctx);
        return "http://" + getDomain(ctx);
    }

    // ---------------------------------------------------------------------------------------------
    // API

    // Base URL the API requests go to: the third-party platform, or the maker's server.
    private static String apiBase(Context ctx) {
        if (isThirdPartyPlatform(ctx)) return platformScheme(ctx, "http") + "://" + platformValue(ctx);
        return getServerUrl(ctx);
    }

    // Full URL of <name>.php on the API host.
    public static String getApiPath(Context ctx, String name) {
        return apiBase(ctx) + "/" + name + ".php";
    }

    public static String getParamPhpPath(Context ctx) {
        return getApiPath(ctx, "param");
    }

    public static String getConfigPhpPath(Context ctx) {
        return getApiPath(ctx, "config");
    }

    public static String getViewDevicePhpPath(Context ctx) {
        return getApiPath(ctx, "viewdevice");
    }

    public static String getViewDevicePositionPhpPath(Context ctx) {
        return getApiPath(ctx, "viewdeviceposition");
    }

    public static String getHideTrackerPhpPath(Context ctx) {
        return getApiPath(ctx, "hidetracker");
    }

    public static String getStatObjectsPhpPath(Context ctx) {
        return getApiPath(ctx, "statobjects");
    }

    public static String getTrackerSaveZonePhpPath(Context ctx) {
        return getApiPath(ctx, "trackersavezone");
    }

    public static String getAlarmPhpPath(Context ctx) {
        return getApiPath(ctx, "alarm");
    }

    public static String getSaveSettingsPhpPath(Context ctx) {
        return getApiPath(ctx, "savesettings");
    }

    public static String getOperatorsPhp(Context ctx) {
        return getApiPath(ctx, "operators");
    }

    public static String getLoginPhpPath(Context ctx) {
        return getApiPath(ctx, "login");
    }

    public static String getAccountPhpPath(Context ctx) {
        return getApiPath(ctx, "account");
    }

    // ---------------------------------------------------------------------------------------------
    // Pages and contacts

    // Terms of service page on the maker's site.
    public static String getTermsPath(Context ctx) {
        return getTermsPath(ctx, "");
    }

    // Terms page of a kind ("paid" = terms of the paid services).
    public static String getTermsPath(Context ctx, String kind) {
        String url = getHttpsDomainPath(ctx) + "/terms.php?lang=" + Locale.getDefault().getLanguage();
        if (kind != null && kind.length() != 0) url += "&type=" + Uri.encode(kind);
        return url;
    }

    // Page of the maker in a social network (0 VK … 6 OK), "" when the maker has none there.
    public static String getSocialUrl(Context ctx, int index) {
        if (index < 0 || index >= SOCIAL_URLS.length) return "";
        return SOCIAL_URLS[index];
    }

    // Support e-mail address at the main domain.
    public static String getSupportMail(Context ctx) {
        String host = getDomain(ctx);
        int colon = host.indexOf(':');
        if (colon >= 0) host = host.substring(0, colon);
        return "support@" + host;
    }
}
