package emo.ss.model.data;

/**
 * The conditions of a conditional format, in the order they are tried.
 */
public class ConditionalFormatData implements Cloneable {
	private ConditionalFormatDataModel[] model;

	public ConditionalFormatData(ConditionalFormatDataModel[] model) {
		this.model = model == null ? new ConditionalFormatDataModel[0] : model;
	}

	public ConditionalFormatDataModel[] getModel() {
		return model;
	}

	public void setModel(ConditionalFormatDataModel[] model) {
		this.model = model == null ? new ConditionalFormatDataModel[0] : model;
	}

	@Override
	public Object clone() {
		try {
			ConditionalFormatData copy = (ConditionalFormatData) super.clone();
			copy.model = new ConditionalFormatDataModel[model.length];
			for (int i = 0; i < model.length; i++)
				copy.model[i] = model[i] == null ? null : (ConditionalFormatDataModel) model[i].clone();
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new InternalError();
		}
	}
}
