/*
 * A full-width dialog fragment, anchored to the bottom of the screen, edits a note's text (at most
 * mCharCount characters) and submits it. Callers must call setContext, setNote and the other
 * setters before show, because onCreateView reads mActivity and mCurNote straight away. On submit,
 * the text is written into the note's description. In question mode the note then goes to
 * PublicNoteListener.putQuestion. Otherwise the toggle button picks publish or delete, and the
 * listener is told afterwards. Whether submit is enabled depends on the toggle and the text
 * length, which changeSelectStatus and the text watcher keep in step.
 */
package com.drarorel.android.cajreader;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.drarorel.android.cajreader.note.NoteObject;
import com.drarorel.android.cajreader.pageview.EditNoteListener;
import com.drarorel.android.component.ImageTextButton;
import com.drarorel.android.component.PopupPanel;
import com.drarorel.android.component.alertcontroller.BGAAlertAction;
import com.drarorel.android.component.alertcontroller.BGAAlertController;
import com.drarorel.android.component.listener.PublicNoteListener;

public class NoteEditDialog extends DialogFragment {
	private static boolean mIsSelected;
	private Activity mActivity;
	private NoteObject mCurNote;
	private String mFileId;
	private boolean mIsQuestion = false;
	/**
	 * Serves as the LengthFilter cap and as the denominator of the counter label.
	 */
	private int mCharCount      = 200;
	private boolean mLight      = true;

	EditNoteListener listener = null;

	public void setContext(Activity activity) {
		mActivity = activity;
	}

	public void setNote(NoteObject note) {
		mCurNote = note;
	}

	public void setListener(EditNoteListener listener) {
		this.listener = listener;
	}

	public void setFileId(String id) {
		mFileId = id;
	}

	public void setIsQuestion(boolean isQuestion) {
		mIsQuestion = isQuestion;
	}

	/**
	 * When style is set, passes 1.0f then 0.6f to PopupPanel.bgAlpha. onDismiss passes the reverse
	 * pair only when mLight is true.
	 */
	public void show(FragmentManager fragmentManager, String tag, boolean style, boolean isLight) {
		super.show(fragmentManager, tag);
		mLight = isLight;
		if(style)
			PopupPanel.bgAlpha(mActivity, 1.0f, 0.6f);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_FRAME, 0);
	}

	@Override
	public void onStart() {
		Dialog dialog = getDialog();
		if (dialog != null) {
			int height = ViewGroup.LayoutParams.WRAP_CONTENT;
			DisplayMetrics metrics = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
			WindowManager.LayoutParams params = dialog.getWindow()
					.getAttributes();
			params.gravity = Gravity.BOTTOM;
			dialog.getWindow().setAttributes(params);
			dialog.getWindow().setWindowAnimations(
					R.style.ComponentAnimations_PushFromBottom);
			dialog.getWindow().setLayout(metrics.widthPixels, height);
		}
		super.onStart();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if(mLight)
			PopupPanel.bgAlpha(mActivity, 0.6f, 1.0f);
		super.onDismiss(dialog);
	}

	/**
	 * Flips the toggle and relabels submit as publish when selected or save when not. It also
	 * stores the new state in the static mIsSelected. Submit then needs non-empty text in question
	 * mode or when selected. An unselected normal note can be saved even when empty; for example,
	 * a length of 0 with the toggle selected disables submit.
	 */
	private void changeSelectStatus(View v, final ImageTextButton button, Button button1, EditText editText) {
		v.setSelected(!v.isSelected());
		final int titleId = v.isSelected() ? R.string.text_publish
				: R.string.text_save;
		button1.setText(mActivity.getResources().getString(titleId));
		button.requestLayout();

		mIsSelected = v.isSelected();
		int length = editText.length();
		if (mIsQuestion)
			button1.setEnabled((length <= 0 ? false : true));
		else
		{
			if(mIsSelected)
				button1.setEnabled((length <= 0 ? false : true));
			else
				button1.setEnabled(true);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.caj_write_annotation, null);
		view.findViewById(R.id.cancel).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						NoteEditDialog.this.dismiss();
					}
				});
		final ImageTextButton button = (ImageTextButton) view.findViewById(R.id.button2);
		final Button button1         = (Button) view.findViewById(R.id.publish);
		final EditText editText      = (EditText) view.findViewById(R.id.editText);
		final TextView countView     = (TextView) view.findViewById(R.id.textView1);
		TextView textView            = (TextView) view.findViewById(R.id.textView);
		textView.setText(mCurNote.getTitle());
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				// Switching a selected toggle off for a note that PublicNoteListener reports as
				// already published asks for confirmation first. Cancel leaves the state
				// unchanged, and only the change action flips it.
				if(v.isSelected() && PublicNoteListener.isEnable() && PublicNoteListener.getInstance().isPublished(mFileId, mCurNote.getId())) {
					final BGAAlertController alertController = new BGAAlertController(mActivity, 0, R.string.text_publish_private_prompt, BGAAlertController.AlertControllerStyle.Alert);
					alertController.addAction(new BGAAlertAction(R.string.text_cancel, BGAAlertAction.AlertActionStyle.Cancel, new BGAAlertAction.Delegate() {
						@Override
						public void onClick() {

						}
					}));
					alertController.addAction(new BGAAlertAction(R.string.text_change, BGAAlertAction.AlertActionStyle.Default, new BGAAlertAction.Delegate() {
						@Override
						public void onClick() {
							changeSelectStatus(v, button, button1, editText);
						}
					}));
					alertController.setCancelable(true);
					alertController.show();
				}
				else {
					changeSelectStatus(v, button, button1, editText);
				}
			}
		});
		
		// The toggle starts unselected and disabled, which is why the initial label is save.
		button.setSelected(false);
		button.setEnabled(false);
		button1.setText(mActivity.getResources().getString(R.string.text_save));
		button1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// The description is overwritten before any branch runs, so every submit path
				// sends the edited text.
				mCurNote.setDesc(editText.getText().toString());
				if(mIsQuestion) {
					if(PublicNoteListener.isEnable())
						PublicNoteListener.getInstance().putQuestion(mActivity, mFileId, mCurNote, new PublicNoteListener.OnResultListener() {
							@Override
							public void success() {

							}

							@Override
							public void failed() {

							}
						});
				}
				else
				{
					// A selected toggle publishes the note, and an unselected one deletes it.
					// Either call happens only while PublicNoteListener is enabled, and only the
					// non-question path notifies the listener.
					if(button.isSelected()) {
						if(PublicNoteListener.isEnable())
							PublicNoteListener.getInstance().publish(mActivity, mFileId, mCurNote, new PublicNoteListener.OnResultListener() {
								@Override
								public void success() {

								}

								@Override
								public void failed() {

								}
							});
					}
					else {
						if (PublicNoteListener.isEnable())
							PublicNoteListener.getInstance().delete(mFileId, mCurNote, new PublicNoteListener.OnResultListener() {
								@Override
								public void success() {

								}

								@Override
								public void failed() {

								}
							});
					}

					if(listener != null)
						listener.finish(mCurNote);
				}
				dismiss();
			}
		});
		
		// The filter is installed before the stored description is loaded at the setText call
		// below, so a longer description is cut to mCharCount characters.
		editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mCharCount)});

		// Question mode hides the toggle, labels submit as publish and shows a hint instead of
		// prefilling the text.
		if(mIsQuestion) {
			button.setVisibility(View.GONE);
			button1.setText(mActivity.getResources().getString(R.string.text_publish));
			editText.setHint(R.string.text_publish_hint1);
		}
		else {
			editText.setText(mCurNote.getDesc());
			button1.setEnabled(true);
		}

		// For example, a 12-character description shows "12/200".
		countView.setText(String.format("%d/%d", editText.getText().toString().length(), mCharCount));

		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				int length = s.toString().length();
				countView.setText(String.format("%d/%d", length, mCharCount));
				// In normal mode with the toggle unselected, the enabled state is left alone, so
				// saving stays possible with empty text.
				if(mIsQuestion)
					button1.setEnabled((length > 0 ? true : false));
				else
				if(button.isSelected())
					button1.setEnabled((length > 0 ? true : false));
			}
		});

		// Touching outside dismisses the dialog through onDismiss.
		getDialog().setCanceledOnTouchOutside(true);
		return view;
	}
}
