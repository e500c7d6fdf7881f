package unnamed;

/**
 * Used by LazyValue, which calls this only while it holds no value.
 */
public interface DataSource2<T> {

    /**
     * Request data to be supplied.
     *
     * @param dataCallback can be called once data has been made available.
     */
    void requestData(DataListener2<T> dataCallback);

}
