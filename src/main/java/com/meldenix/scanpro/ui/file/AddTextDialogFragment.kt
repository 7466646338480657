/*
 * Shows a full-width dialog where the user types text and picks a colour, with a live preview, and
 * hands both back through a listener on confirm. newInstance puts the starting text and colour
 * into the arguments and shows the dialog at once. onCreateView strips the window and inflates the
 * binding, onViewCreated reads the arguments and wires the picker and the text watcher, and
 * onStart stretches the window to the display width. colorCode is shared state: it comes from the
 * arguments, each picker selection overwrites it, and confirm reads it. If no listener is set,
 * confirm only hides the keyboard and dismisses.
 */
package com.meldenix.scanpro.ui.file

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.AddTextDialogBinding
import app.filelist.ui.ColorPickerAdapter
import com.blankj.utilcode.util.ColorUtils
import com.meldenix.scanpro.R

class AddTextDialogFragment : DialogFragment() {
    /**
     * A value of 0 means no colour was passed; onViewCreated then replaces it with the default
     * red.
     */
    private var colorCode = 0
    private var inputListener: TextConfirmListener? = null
    /**
     * Assigned in onCreateView, so every later method relies on the view having been created
     * first.
     */
    private lateinit var binding: AddTextDialogBinding

    interface TextConfirmListener {
        fun onConfirm(text: String, textColor: Int)
    }

    override fun onStart() {
        super.onStart()
        if (dialog != null) {
            val metrics = DisplayMetrics()
            requireActivity().windowManager.defaultDisplay.getMetrics(
                metrics
            )
            // The width becomes the display's pixel width, and the height keeps what the window
            // attributes already hold, which onCreateView set to MATCH_PARENT.
            dialog!!.window?.setLayout(metrics.widthPixels, dialog!!.window!!.attributes.height)
            dialog!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The !! throws if there are no arguments, but newInstance always sets them. A missing key
        // gives 0.
        colorCode = arguments?.getInt(EXTRA_COLOR_CODE)!!
        if (colorCode == 0) {
            colorCode = ColorUtils.getColor(R.color.red_de4d4d)
        }
        val colorPickerRecyclerView = view.findViewById<RecyclerView>(R.id.add_text_color_picker_recycler_view)!!
        colorPickerRecyclerView.layoutManager = LinearLayoutManager(
            activity,
            LinearLayoutManager.HORIZONTAL,
            false
        )
        colorPickerRecyclerView.setHasFixedSize(true)
        // The adapter is seeded with the resolved colour, so the starting selection matches the
        // preview.
        val colorPickerAdapter = ColorPickerAdapter(requireActivity(), colorCode, false)
        colorPickerAdapter.setListener(object : ColorPickerAdapter.OnColorSelectedListener {
            override fun onColorSelected(color: Int) {
                // Stored here so that confirm reports the last colour picked, not the initial one.
                colorCode = color
                binding.addTextEditText.setTextColor(color)
                binding.addTextTextView.setTextColor(color)
            }
        })
        colorPickerRecyclerView.adapter = colorPickerAdapter
        binding.addTextEditText.setText(arguments?.getString(EXTRA_INPUT_TEXT))
        binding.addTextTextView.text = arguments?.getString(EXTRA_INPUT_TEXT)
        // Deferred with post because lineCount is only meaningful after the TextView has been laid
        // out with its new text.
        binding.addTextTextView.post { updateTextGravity() }
        binding.addTextEditText.setTextColor(colorCode)
        binding.addTextTextView.setTextColor(colorCode)
        binding.addTextEditText.requestFocus()
        binding.addTextEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(text: Editable?) {
                // Mirrors every edit into the preview and re-runs the gravity rule after the next
                // layout pass.
                binding.addTextTextView.text = text.toString()
                binding.addTextTextView.post { updateTextGravity() }
            }
        })
        binding.rlDone.setOnClickListener {
                view -> onConfirmClick(view)
        }
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
    }

    /**
     * 多行时靠左，单行时居中
     */
    private fun updateTextGravity() {
        if (binding.addTextTextView.lineCount > 1) {
            binding.addTextTextView.gravity = Gravity.START or Gravity.CENTER_VERTICAL
        } else {
            binding.addTextTextView.gravity = Gravity.CENTER
        }
    }

    /**
     * Hides the keyboard using the clicked view's window token, dismisses the dialog, then reads
     * the edit text and reports it with colorCode.
     */
    private fun onConfirmClick(view: View) {
        val imm =
            requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
        dismiss()
        if (inputListener != null) {
            val inputText = binding.addTextEditText.text.toString()
            inputListener!!.onConfirm(inputText, colorCode)
        }
    }

    /**
     * Needs the binding, so it can only be called after onCreateView has run.
     */
    fun focusAndShowKeyboard() {
        binding.addTextEditText.requestFocus()
        val imm =
            requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    fun setInputListener(inputListener: TextConfirmListener?) {
        this.inputListener = inputListener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Removes the title bar and clears the decor padding before the content is inflated, so
        // the layout can fill the window.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val window = dialog?.window
        window?.decorView?.setPadding(0, 0, 0, 0)
        val layoutParams = window?.attributes
        layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
        window?.attributes = layoutParams
        binding = AddTextDialogBinding.inflate(inflater, container, false)
        return binding.rootView
    }

    companion object factory {
        private val TAG = AddTextDialogFragment::class.java.simpleName
        private const val EXTRA_INPUT_TEXT = "extra_input_text"
        private const val EXTRA_COLOR_CODE = "extra_color_code"

        /**
         * 创建文本弹窗
         */
        fun newInstance(
            activity: AppCompatActivity,
            inputText: String,
            colorCode: Int
        ): AddTextDialogFragment {
            val dialog = AddTextDialogFragment()
            val args = Bundle()
            args.putString(EXTRA_INPUT_TEXT, inputText)
            args.putInt(EXTRA_COLOR_CODE, colorCode)
            dialog.arguments = args
            // Shown right away under the class-name tag, so the caller receives an already-showing
            // dialog. Calling setInputListener afterwards still works because the listener is only
            // read on confirm.
            dialog.show(activity.supportFragmentManager, tag)
            return dialog
        }

        /**
         * Exposes the simple class name used as the fragment tag in show.
         */
        val tag: String
            get() = TAG
    }
}
