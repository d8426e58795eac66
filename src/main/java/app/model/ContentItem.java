/*
 * Serializable data holder for one content entry: a type, a title, a name, a main url, a cover and
 * an array of image strings. Accessors store and return the given objects as they are, including
 * the images array, with no validation or copying in this class.
 */
package app.model;

import java.io.Serializable;

public class ContentItem implements Serializable {

    private String type;
    private String title;
    private String name;
    private String url;
    private String cover;
    private String[] images;

    public String getCover() {
        return cover;
    }

    public String[] getImages() {
        return images;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setImages(String[] images) {
        this.images = images;
    }

    public String getType() {
        return type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
