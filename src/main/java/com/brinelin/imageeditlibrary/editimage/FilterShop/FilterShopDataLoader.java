/*
 * Builds the filter-store model from the bundled asset FilterShopData.json, parsed by Gson into
 * JsonFilterShopData. An IOException while opening or reading it is logged, and the model is then
 * built with null.
 */
package com.brinelin.imageeditlibrary.editimage.FilterShop;

import android.content.Context;
import android.support.annotation.Nullable;

import com.base.common.util.DebugLog;
import com.brinelin.imageeditlibrary.editimage.FilterShop.json.JsonFilterShopData;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

public final class FilterShopDataLoader {

    public static FilterShopModel create(Context context) {
        return new FilterShopModel(readAssetData(context));
    }

    // reads assets/FilterShopData.json and parses it
    @Nullable
    private static JsonFilterShopData readAssetData(Context context) {
        JsonFilterShopData jsonConfig = null;
        try {
            // InputStreamReader uses the platform default charset, and the asset is opened on each
            // call.
            Reader reader = new InputStreamReader(context.getResources().getAssets().open("FilterShopData.json"));
            jsonConfig = parseJson(reader);
        } catch (IOException e) {
            DebugLog.log();
        }
        return jsonConfig;
    }

    @Nullable
    private static JsonFilterShopData parseJson(Reader reader) {
        JsonFilterShopData data = null;
        Gson gson = new Gson();
        try {
            // Gson returns null for an empty document. Malformed JSON throws an unchecked
            // JsonSyntaxException, which is not caught here or in readAssetData.
            data = gson.fromJson(reader, JsonFilterShopData.class);
        } finally {
            // The finally block closes the reader even when parsing throws, and any error from
            // close is ignored.
            try {
                reader.close();
            } catch (IOException e) {
                /* ignored */
            }
        }

        return data;
    }
}
