package animator;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * Item animator of the album and city lists; callers turn its change animation off through
 * SimpleItemAnimator.setSupportsChangeAnimations.
 */
public class AlbumItemAnimator extends DefaultItemAnimator {
}
