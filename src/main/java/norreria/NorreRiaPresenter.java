package norreria;

public interface NorreRiaPresenter {
    /**
     * Returns nothing; the outcome reaches the EditNoteCallback passed to NorreRiaPresenterImpl.
     */
    void editNote(String encodeId, String note);
}
