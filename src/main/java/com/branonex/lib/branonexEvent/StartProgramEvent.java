package com.branonex.lib.branonexEvent;

import java.io.Serializable;

/**
 * A programme starting on the TV. Its fields are sent to the server, which answers the apply
 * code that is then played as sound.
 */
public class StartProgramEvent implements Serializable {
    private static final long serialVersionUID = 5106428301931542307L;
    private String videId;
    private String title;
    private String thumb;
    private String url;
    private String extension;
    private String description;

    public StartProgramEvent(String videId, String title, String thumb, String url, String extension, String description) {
        this.videId = videId;
        this.title = title;
        this.thumb = thumb;
        this.url = url;
        this.extension = extension;
        this.description = description;
    }

    public String getVideId() {
        return this.videId;
    }

    public String getTitle() {
        return this.title;
    }

    public String getThumb() {
        return this.thumb;
    }

    public String getUrl() {
        return this.url;
    }

    public String getExtension() {
        return this.extension;
    }

    public String getDescription() {
        return this.description;
    }
}
