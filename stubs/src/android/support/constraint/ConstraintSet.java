// Stand-in for ConstraintSet of the ConstraintLayout library (android.support.constraint), which is not served
// here: only the PARENT_ID constant the code uses.
package android.support.constraint;

public class ConstraintSet {
    /** Anchor id meaning "the parent ConstraintLayout". */
    public static final int PARENT_ID = 0;
}
