package com.lib.downloadfile;

// One file to download: its URL and the folder it goes to (the file keeps the URL's last name).
public class DownloadParam {

    private String url = "";
    private String folder = "";

    public DownloadParam() {
    }

    public void set_url(String url) {
        // A null URL is kept as "", so get_file_name never sees null.
        this.url = url != null ? url : "";
    }

    public String get_url() {
        return url;
    }

    public void set_folder(String folder) {
        this.folder = folder != null ? folder : "";
    }

    public String get_folder() {
        return folder;
    }

    // Name of the file: the last path segment of the URL, without the query.
    public String get_file_name() {
        String path = url;
        int cut = path.indexOf('?');
        if (cut >= 0) path = path.substring(0, cut);
        cut = path.indexOf('#');
        if (cut >= 0) path = path.substring(0, cut);
        int slash = path.lastIndexOf('/');
        // A URL that ends in '/' gives an empty name.
        String name = slash >= 0 ? path.substring(slash + 1) : path;
        try {
            String decoded = java.net.URLDecoder.decode(name, "UTF-8");
            // The decoded name is kept only if it is still one plain name. "a%2Fb" or "%2E%2E"
            // keeps its encoded form, as does a bad escape that throws.
            if (decoded.indexOf('/') < 0 && decoded.indexOf('\\') < 0
                    && !decoded.equals(".") && !decoded.equals("..")) {
                name = decoded;
            }
        } catch (Exception ignored) {
        }
        return name;
    }
}
