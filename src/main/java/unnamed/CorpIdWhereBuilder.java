package unnamed;

import java.util.List;

/**
 * The WHERE clause that selects the rows of the given organisations: "corpId IN (?, ?, ...)", one
 * placeholder a corpId (the values go in as arguments); empty without corpIds.
 */
public class CorpIdWhereBuilder {

    public static String buildWhereClause(List<String> corpIds) {
        if (corpIds == null || corpIds.isEmpty()) {
            return "";
        }
        StringBuilder clause = new StringBuilder("corpId IN (");
        for (int i = 0; i < corpIds.size(); i++) {
            clause.append(i == 0 ? "?" : ", ?");
        }
        return clause.append(")").toString();
    }
}
