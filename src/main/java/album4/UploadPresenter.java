package album4;

/**
 * The upload screen's presenter type; it has no requests of its own.
 */
public interface UploadPresenter {
}
