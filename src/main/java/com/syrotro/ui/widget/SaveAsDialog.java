/*
 * Lets the user pick a file name and format for saving the current document into a folder chosen
 * beforehand. The constructor fills the name field with the activity's file name minus its
 * extension. It shows the format radio buttons that match the app type and preselects the one that
 * matches the current extension. Every edit of the name runs confirmFileName, which enables or
 * disables Save and updates the notice text. On Save, onClick builds the extension from the app
 * type and the checked button, appends it if missing, and asks for confirmation when the target
 * file exists. It then calls saveAsFile and TitleRename on the activity. The constructor writes
 * the global SystemConfig.WORD_SAVEAS_PDF flag, which onClick reads later.
 */
package com.syrotro.ui.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.syrotro.AppFrameActivity;
import com.syrotro.office.R;

import emo.main.SystemConfig;

import java.io.File;

public class SaveAsDialog extends Dialog implements TextWatcher , android.view.View.OnClickListener{
	private TextView notice;
	private EditText saveName;
	private Button cancel;
	private Button save;
	private RadioGroup fileTypeRadioGroup;
	private RadioButton fileType2003;
	private RadioButton fileType2010;
	private RadioButton fileTypePdf;
	private AppFrameActivity activity;
	/**
	 * Folder the file is saved into; it is shown in the notice and used, trimmed, as the parent of
	 * the saved file.
	 */
	private CharSequence savePath;
	/**
	 * Name with extension from the last Save click, unless that save went to PDF; it stays null
	 * until the first such click and is what TitleRename receives.
	 */
	private String FileNameother;
	public SaveAsDialog(AppFrameActivity activity, CharSequence savePath,boolean isSavePDF) {
		super(activity);
		this.activity = activity;
		this.setContentView(R.layout._phone_dialog_save_as);
		notice = (TextView) findViewById(R.id.text_notice);
		saveName = (EditText) findViewById(R.id.edit_save_name);
		saveName.addTextChangedListener(this);
		this.savePath = savePath;
		// confirmFileName restores this same label-plus-path text whenever the name becomes valid
		// again.
		notice.setText(this.activity.getResources().getString(R.string._file_path)+savePath);
		cancel = (Button) findViewById(R.id.btn_cancel);
		cancel.setOnClickListener(this);
		save = (Button) findViewById(R.id.btn_save);
		save.setOnClickListener(this);
		fileTypeRadioGroup = (RadioGroup) findViewById(R.id.radio_group);
		fileType2003 = (RadioButton) findViewById(R.id.radio_type_2003);
		fileType2010 = (RadioButton) findViewById(R.id.radio_type_2010);
		fileTypePdf = (RadioButton) findViewById(R.id.radio_pdf);
		
		String fileName = activity.getFileName();
		String fileNoExet = fileName;
		String extension = "";
		// The split is at the last dot, so "report.v2.docx" gives base "report.v2" and extension
		// "docx"; a name with no dot keeps the whole name as base and an empty extension.
		int idx = fileName.lastIndexOf('.');
		if (idx >= 0) {
			fileNoExet = fileName.substring(0, idx);
			extension = fileName.substring(idx+1);
		}
		extension = extension.toLowerCase();
		// The flag is process-wide, so the most recently built dialog decides the value that
		// onClick and any other reader of SystemConfig see.
		SystemConfig.WORD_SAVEAS_PDF = isSavePDF;
		if (!isSavePDF) {
			switch (this.activity.getAppType()) {
			case 0:// 电子表格
				fileType2003.setText("xls");
				fileType2010.setText("xlsx");
				fileType2003.setVisibility(View.VISIBLE);
				fileType2010.setVisibility(View.VISIBLE);
				fileTypePdf.setVisibility(View.GONE);
				break;
			case 1:// 文字处理
				fileType2003.setText("doc");
				fileType2010.setText("docx");
				fileType2003.setVisibility(View.VISIBLE);
				fileType2010.setVisibility(View.VISIBLE);
				fileTypePdf.setVisibility(View.GONE);
				if (SystemConfig.WORD_SAVEAS_PDF){
					fileTypePdf.setVisibility(View.VISIBLE);
				}
				break;
			case 2:// 演示文稿
				fileType2003.setText("ppt");
				fileType2010.setText("pptx");
				fileType2003.setVisibility(View.VISIBLE);
				fileType2010.setVisibility(View.VISIBLE);
				fileTypePdf.setVisibility(View.GONE);
				if (SystemConfig.WORD_SAVEAS_PDF){
					fileTypePdf.setVisibility(View.VISIBLE);
				}
				break;
			// Any other app type hides the whole radio group, so nothing is checked and onClick
			// takes the non-2003 path.
			default:
				fileType2003.setVisibility(View.GONE);
				fileType2010.setVisibility(View.GONE);
				fileTypeRadioGroup.setVisibility(View.GONE);
				break;
			}
		} else {// 保存为pdf
			// PDF mode forces the extension to "pdf" so that the PDF button is the one checked
			// below.
			extension = "pdf";
			fileType2003.setVisibility(View.GONE);
			fileType2010.setVisibility(View.GONE);
			fileTypePdf.setVisibility(View.VISIBLE);
		}

		saveName.setText(fileNoExet);
		// Preselection example: "Budget.XLS" lowercases to "xls" and checks the 2003 button; an
		// unrecognised extension leaves no button checked.
		if ("docx".equals(extension) || "xlsx".equals(extension) || "pptx".equals(extension)) {
			fileTypeRadioGroup.check(R.id.radio_type_2010);
		} else if ("doc".equals(extension) || "xls".equals(extension) || "ppt".equals(extension)) {
			fileTypeRadioGroup.check(R.id.radio_type_2003);
		} else if ("pdf".equals(extension)) {
			fileTypeRadioGroup.check(R.id.radio_pdf);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.btn_cancel){
			this.cancel();
		}else if(id == R.id.btn_save){
			String path = savePath.toString().trim();
			String name = saveName.getText().toString().trim();

			// With no button checked the group returns -1, so is2003 is false and, for app type 1,
			// ".docx" is chosen.
			boolean is2003 = fileTypeRadioGroup.getCheckedRadioButtonId() == R.id.radio_type_2003;
			String extension = "";
			switch (this.activity.getAppType()) {
			case 1:
				extension = is2003 ? ".doc" : ".docx";
				if (SystemConfig.WORD_SAVEAS_PDF && fileTypeRadioGroup.getCheckedRadioButtonId() == R.id.radio_pdf) {
					extension = ".pdf";
				}
				break;
			case 0:
				extension = is2003 ? ".xls" : ".xlsx";
				break;
			case 2:
				extension = is2003 ? ".ppt" : ".pptx";
				if (SystemConfig.WORD_SAVEAS_PDF && fileTypeRadioGroup.getCheckedRadioButtonId() == R.id.radio_pdf) {
					extension = ".pdf";
				}
				break;
			// App types 10000 and 10001 ignore the radio group; any other unlisted type leaves the
			// extension empty, so the name is saved as typed.
			case 10000:
				extension = ".pdf";
				break;
			case 10001:
				extension = ".png";
				break;
			default:
				break;
			}

			// Only the name is lowercased: "Memo.DOCX" already ends with ".docx" and is left
			// alone, while "memo" becomes "memo.docx". An empty extension always matches, so
			// nothing is appended.
			if (!name.toLowerCase().endsWith(extension)) {
				name += extension;
			}
			// a name saved as PDF does not become the new document name
			if (!SystemConfig.WORD_SAVEAS_PDF || fileTypeRadioGroup.getCheckedRadioButtonId() != R.id.radio_pdf || !name.endsWith(".pdf")){
				setFileNameother(name);
			}


			final File file = new File(path, name);
			if (file.exists()) {
				// On cancel the confirmation closes and SaveAsDialog stays open with its current
				// name.
				new AlertDialog.Builder(activity).setMessage(R.string.a0000_w50041)
						.setPositiveButton(R.string._phone_ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (which == DialogInterface.BUTTON_POSITIVE) {
									SaveAsDialog.this.dismiss();
									activity.saveAsFile(file.getAbsolutePath());
									activity.TitleRename(getFileNameother());
								}
							}
						}).setNegativeButton(R.string._phone_cancel, null).show();
			} else {
				this.dismiss();
				activity.saveAsFile(file.getAbsolutePath());
				// Runs only once the save goes ahead. It passes the last stored name.
				activity.TitleRename(getFileNameother());
			}
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The whole name is checked, extension included, so ".docx" is rejected.
		confirmFileName(saveName.getText().toString().trim());
	}

	/**
	 * A name is valid when it is non-empty, does not start with a dot, and contains none of / * ?
	 * \ : | " < >. A null name is handled like an empty one. A leading dot, another forbidden
	 * character and an empty name each get their own message, and Save stays disabled until the
	 * name passes.
	 */
	public void confirmFileName(String name) {
		if (name != null && name.length() > 0 && !name.startsWith(".") && name.indexOf("/") == -1
				&& name.indexOf("*") == -1 && name.indexOf("?") == -1 && name.indexOf("\\") == -1
				&& name.indexOf(":") == -1 && name.indexOf("|") == -1 && name.indexOf("\"") == -1
				&& name.indexOf("<") == -1 && name.indexOf(">") == -1) {
			// These are ARGB colours: opaque black for a valid name, opaque red below for an
			// invalid one.
			notice.setTextColor(0xff000000);
			save.setEnabled(true);
			notice.setText(activity.getResources().getString(R.string._file_path)+savePath);
		} else {
			notice.setTextColor(0xffff0000);
			if (name != null && name.length() > 0) {
				if(name.startsWith(".")){
					notice.setText(getContext().getResources().getString(R.string._savemsg4));
				}else{
					String savemsg = getContext().getResources().getString(R.string._savemsg2);
					notice.setText(savemsg);
				}
			} else {
				String savemsg = getContext().getResources().getString(R.string._savemsg3);
				notice.setText(savemsg);
			}
			save.setEnabled(false);
		}
	}
	public String getFileNameother() {
		return FileNameother;
	}
	public void setFileNameother(String fileNameother) {
		this.FileNameother = fileNameother;
	}

}
