/*
 * Joins organization names with "-" into one path, starting at the entry whose code equals
 * currentUnitCode.
 */
package unnamed;

import com.alibaba.dinggov.bundle.contact.model.Organization;

import java.util.List;

public class OrgPathFormatter {
    public static String formatOrgPath(List<Organization> organizations, String currentUnitCode) {
        if (organizations == null || organizations.size() == 0) {
            return "";
        }

        int listSize = organizations.size();
        int cutStartIndex = 0;//剪切起始位置
        // Only the first match counts. With no match or a null code, the path starts at index 0
        // and covers the whole list.
        for(int i=0;i<listSize;i++){
            if(currentUnitCode != null && currentUnitCode.equals(organizations.get(i).getCode())){
                cutStartIndex = i;
                break;
            }
        }

        StringBuilder sb = new StringBuilder();
        // For names [Root, City, Dept] and a code matching City, the result is "City-Dept".
        for(int i=cutStartIndex;i<listSize;i++){
            if(sb.length() != 0){
                sb.append("-");
            }
            sb.append(organizations.get(i).getName());
        }

        return sb.toString();
    }

}
