// Stands in for the max.main framework (not available): options of ViewElement.loadImage.
package max.main;

public class ImageLoadOptions {
    final String url;
    boolean circle, centerCrop;
    int placeholder, errorImage, maxSize, fadeDuration;

    public ImageLoadOptions(String url) {
        this.url = url;
    }

    public void setCircle(boolean circle) { this.circle = circle; }

    public void setCenterCrop(boolean centerCrop) { this.centerCrop = centerCrop; }

    public void setPlaceholder(int resId) { this.placeholder = resId; }

    public void setErrorImage(int resId) { this.errorImage = resId; }

    public void setMaxSize(int px) { this.maxSize = px; }

    public void setFadeDuration(int ms) { this.fadeDuration = ms; }
}
