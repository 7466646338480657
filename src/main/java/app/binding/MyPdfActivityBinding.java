/*
 * Turns the PDF list screen layout into a holder with one final public field per required child
 * view. The inflate overloads build the tree from R.layout.activity_my_pdf and hand its root to
 * bind. bind looks up thirteen ids in a fixed order and either builds the holder or throws, naming
 * the first id it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.meldenix.scanpro.R;
import com.meldenix.scanpro.ui.component.MediumBoldTextView;

import views.ViewFinder;

/**
 * The only way to get an instance is bind, which checks every child for null before calling the
 * private constructor.
 */
public final class MyPdfActivityBinding {
    /**
     * Returned by getRoot; it is the view bind received, cast to RelativeLayout.
     */
    private final RelativeLayout rootView;

    public final RelativeLayout bookshelfInsideTopBar;

    public final ImageView myPdfBackBtn;

    public final LinearLayout myPdfBottomLl;

    public final MediumBoldTextView myPdfCancelBtn;

    public final ImageView myPdfDeleteImg;

    public final RelativeLayout myPdfDeleteRl;

    public final MediumBoldTextView myPdfDeleteTv;

    public final RelativeLayout myPdfMultiSelectBtn;

    public final RecyclerView myPdfRecyclerView;

    public final MediumBoldTextView myPdfTitle;

    public final RelativeLayout myPdfTopBar;

    public final MediumBoldTextView myPdfTopSelectAllBtn;

    public final RelativeLayout pdfEmptyRl;

    /**
     * Assignment only; the argument order in bind's call must line up with these parameters, since
     * several share the RelativeLayout and MediumBoldTextView types and a mix-up would compile.
     */
    private MyPdfActivityBinding(RelativeLayout rootView, RelativeLayout bookshelfInsideTopBar,
            ImageView myPdfBackBtn, LinearLayout myPdfBottomLl, MediumBoldTextView myPdfCancelBtn,
            ImageView myPdfDeleteImg, RelativeLayout myPdfDeleteRl,
            MediumBoldTextView myPdfDeleteTv, RelativeLayout myPdfMultiSelectBtn,
            RecyclerView myPdfRecyclerView, MediumBoldTextView myPdfTitle,
            RelativeLayout myPdfTopBar, MediumBoldTextView myPdfTopSelectAllBtn,
            RelativeLayout pdfEmptyRl) {
        this.rootView = rootView;
        this.bookshelfInsideTopBar = bookshelfInsideTopBar;
        this.myPdfBackBtn = myPdfBackBtn;
        this.myPdfBottomLl = myPdfBottomLl;
        this.myPdfCancelBtn = myPdfCancelBtn;
        this.myPdfDeleteImg = myPdfDeleteImg;
        this.myPdfDeleteRl = myPdfDeleteRl;
        this.myPdfDeleteTv = myPdfDeleteTv;
        this.myPdfMultiSelectBtn = myPdfMultiSelectBtn;
        this.myPdfRecyclerView = myPdfRecyclerView;
        this.myPdfTitle = myPdfTitle;
        this.myPdfTopBar = myPdfTopBar;
        this.myPdfTopSelectAllBtn = myPdfTopSelectAllBtn;
        this.pdfEmptyRl = pdfEmptyRl;
    }

    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and attaches nothing, so the root gets no layout params from a
     * container.
     */
    public static MyPdfActivityBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static MyPdfActivityBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The inflater never attaches the view itself; parent, when non-null, only supplies layout
        // params, and attaching happens on the next line.
        View root = inflater.inflate(R.layout.activity_my_pdf, parent, false);
        // A true flag with a null parent throws NullPointerException from addView.
        if (attachToParent) {
            parent.addView(root);
        }
        // If bind throws, a root already added to parent stays attached.
        return bind(root);
    }

    /**
     * Works on any view containing these ids; each cast throws ClassCastException if the found
     * view has another class, rather than the missing-view error.
     */
    public static MyPdfActivityBinding bind(View rootView) {
        int id;
        // A failed null check breaks here, past the return, leaving id set to the id that failed.
        missingId: {
            id = R.id.bookshelf_inside_top_bar;
            RelativeLayout bookshelfInsideTopBar = (RelativeLayout) ViewFinder.findChildViewById(rootView, id);
            if (bookshelfInsideTopBar == null) {
                break missingId;
            }

            id = R.id.my_pdf_back_btn;
            ImageView myPdfBackBtn = (ImageView) ViewFinder.findChildViewById(rootView, id);
            if (myPdfBackBtn == null) {
                break missingId;
            }

            id = R.id.my_pdf_bottom_ll;
            LinearLayout myPdfBottomLl = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
            if (myPdfBottomLl == null) {
                break missingId;
            }

            id = R.id.my_pdf_cancel_btn;
            MediumBoldTextView myPdfCancelBtn = (MediumBoldTextView) ViewFinder.findChildViewById(rootView, id);
            if (myPdfCancelBtn == null) {
                break missingId;
            }

            id = R.id.myPdfDeleteImg;
            ImageView myPdfDeleteImg = (ImageView) ViewFinder.findChildViewById(rootView, id);
            if (myPdfDeleteImg == null) {
                break missingId;
            }

            id = R.id.myPdfDeleteRl;
            RelativeLayout myPdfDeleteRl = (RelativeLayout) ViewFinder.findChildViewById(rootView, id);
            if (myPdfDeleteRl == null) {
                break missingId;
            }

            id = R.id.myPdfDeleteTv;
            MediumBoldTextView myPdfDeleteTv = (MediumBoldTextView) ViewFinder.findChildViewById(rootView, id);
            if (myPdfDeleteTv == null) {
                break missingId;
            }

            id = R.id.my_pdf_multi_select_btn;
            RelativeLayout myPdfMultiSelectBtn = (RelativeLayout) ViewFinder.findChildViewById(rootView, id);
            if (myPdfMultiSelectBtn == null) {
                break missingId;
            }

            id = R.id.my_pdf_recyclerView;
            RecyclerView myPdfRecyclerView = (RecyclerView) ViewFinder.findChildViewById(rootView, id);
            if (myPdfRecyclerView == null) {
                break missingId;
            }

            id = R.id.my_pdf_title;
            MediumBoldTextView myPdfTitle = (MediumBoldTextView) ViewFinder.findChildViewById(rootView, id);
            if (myPdfTitle == null) {
                break missingId;
            }

            id = R.id.my_pdf_top_bar;
            RelativeLayout myPdfTopBar = (RelativeLayout) ViewFinder.findChildViewById(rootView, id);
            if (myPdfTopBar == null) {
                break missingId;
            }

            id = R.id.my_pdf_top_select_all_btn;
            MediumBoldTextView myPdfTopSelectAllBtn = (MediumBoldTextView) ViewFinder.findChildViewById(rootView, id);
            if (myPdfTopSelectAllBtn == null) {
                break missingId;
            }

            id = R.id.pdf_empty_rl;
            RelativeLayout pdfEmptyRl = (RelativeLayout) ViewFinder.findChildViewById(rootView, id);
            if (pdfEmptyRl == null) {
                break missingId;
            }

            // Runs only after all thirteen lookups succeed, and that is also when rootView is cast
            // to RelativeLayout.
            return new MyPdfActivityBinding((RelativeLayout) rootView, bookshelfInsideTopBar,
                    myPdfBackBtn, myPdfBottomLl, myPdfCancelBtn, myPdfDeleteImg, myPdfDeleteRl,
                    myPdfDeleteTv, myPdfMultiSelectBtn, myPdfRecyclerView, myPdfTitle, myPdfTopBar,
                    myPdfTopSelectAllBtn, pdfEmptyRl);
        }
        // For example, if pdf_empty_rl is absent, id holds R.id.pdf_empty_rl, and the message ends
        // with that id's full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
