// Stand-in for the Doraemon file-flow statistics model (not published): the full-flow model of a file.
package com.alibaba.doraemon.impl.statistics.unify.model;

public class FileUnifyStatisticsModel extends FullFlowUnifyStatisticsModel {
}
