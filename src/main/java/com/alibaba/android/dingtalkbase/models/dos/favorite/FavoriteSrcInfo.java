package com.alibaba.android.dingtalkbase.models.dos.favorite;

import java.io.Serializable;

/**
 * Where a favourite comes from, handed with each FavoriteInterface.add... call.
 */
public class FavoriteSrcInfo implements Serializable {
}
