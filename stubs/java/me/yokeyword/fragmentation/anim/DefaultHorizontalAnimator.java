// Replacement for Fragmentation's DefaultHorizontalAnimator. This replacement starts fragments without sliding
// animations, so it carries no animation resources.
package me.yokeyword.fragmentation.anim;

public class DefaultHorizontalAnimator extends FragmentAnimator {

    public DefaultHorizontalAnimator() {
        // All four resources are 0 here; Fragmentation's version supplies horizontal slide
        // animations.
        super(0, 0, 0, 0);
    }
}
