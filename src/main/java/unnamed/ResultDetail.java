/*
 * Extends the success flag and message with a loading state, title texts and a refresh action.
 */
package unnamed;

public interface ResultDetail extends ResultStatus {

    public boolean isLoading();


    public String getTitle();

    public String getSubtitle();

    public String getDescription();


    public void refresh();

}
