/*
 * Stand-in server (stubs/, see README): goods categories and goods items with their photos.
 * The two-level category catalogue is the server's own (the app cannot add categories).
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

class GoodsService {
    /** The error the app shows as "该商品已存在" (a name and spec already held by the store). */
    static final String DUPLICATE_ITEM = "org.hibernate.exception.ConstraintViolationException: could not execute statement";
    /** The error that makes the app offer to disable an item it cannot delete. */
    static final String DELETE_REFUSED = "me.kingnew.portlet.bussines.GoodsItemDeleteException";

    /** First-level category, then its second-level ones. */
    static final String[][] CATALOGUE = {
            {"化肥", "氮肥", "磷肥", "钾肥", "复合肥"},
            {"农药", "杀虫剂", "杀菌剂", "除草剂"},
            {"种子", "玉米种子", "小麦种子", "蔬菜种子"},
            {"农机具", "小型农机", "手工农具"},
    };

    static final String[] ITEM_FIELDS = {"categoryId", "categoryName", "categoryDescription", "name",
            "description", "manufacturer", "packingQuantity", "primaryUnit", "accessoryUnit",
            "salesGuidancePrice", "oneImageId", "twoImageId", "threeImageId"};

    static void register(StubServer s) {
        Db db = s.db;
        try {
            for (String[] first : CATALOGUE) {
                JSONObject parent = db.insert("categories", "categoryId",
                        new JSONObject().put("parentId", 0).put("description", first[0]));
                for (int i = 1; i < first.length; i++) {
                    db.insert("categories", "categoryId", new JSONObject()
                            .put("parentId", parent.get("categoryId")).put("description", first[i]));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }

        s.on("goodscategory", "get-categories-with-app", (user, p) -> {
            StubServer.need(user);
            JSONArray firsts = new JSONArray();
            for (JSONObject first : db.where("categories", c -> c.optLong("parentId") == 0)) {
                JSONArray seconds = new JSONArray();
                for (JSONObject second : db.where("categories", c -> c.optLong("parentId") == first.optLong("categoryId"))) {
                    seconds.put(new JSONObject().put("categoryId", second.get("categoryId"))
                            .put("description", second.get("description")));
                }
                firsts.put(new JSONObject().put("categoryId", first.get("categoryId"))
                        .put("description", first.get("description")).put("subCategorys", seconds));
            }
            JSONObject root = new JSONObject().put("categoryId", 0).put("description", "全部分类")
                    .put("subCategorys", firsts);
            return new JSONObject().put("categorys", new JSONArray().put(root));
        });

        s.on("goodsitem", "upload-image", (user, p) -> {
            StubServer.need(user);
            JSONArray values = new JSONArray(p.getString("imageBytes"));
            byte[] bytes = new byte[values.length()];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) values.getInt(i);
            }
            JSONObject image = db.insert("images", "imageId", new JSONObject());
            image.put("url", s.putFile("/image/goodsitem/" + image.get("imageId") + ".jpg", bytes));
            return image.get("imageId");
        });

        s.on("goodsitem", "add-item-with-app", (user, p) -> {
            StubServer.need(user);
            JSONObject item = fill(new JSONObject().put("groupId", p.optString("groupId")), p);
            refuseDuplicate(db, item, null);
            db.insert("items", "itemId", item);
            return view(db, item);
        });

        s.on("goodsitem", "update-item-with-app", (user, p) -> {
            StubServer.need(user);
            JSONObject item = find(db, p);
            JSONObject changed = fill(new JSONObject(item.toString()), p);
            refuseDuplicate(db, changed, item.optString("itemId"));
            fill(item, p);
            return view(db, item);
        });

        s.on("goodsitem", "delete-item-with-app", (user, p) -> {
            StubServer.need(user);
            JSONObject item = find(db, p);
            // An item that stock has moved for (sold, bought, counted...) is kept: the app offers
            // to disable it instead.
            if (!db.where("stockmoves", m -> m.optString("itemId").equals(item.optString("itemId"))).isEmpty()) {
                throw new StubServer.RpcError(DELETE_REFUSED);
            }
            db.table("items").remove(item);
            return new JSONObject().put("itemId", item.get("itemId"));
        });

        s.on("goodsitem", "get-all-items", (user, p) -> {
            StubServer.need(user);
            String groupId = p.optString("groupId");
            return views(db, db.where("items", i -> i.optString("groupId").equals(groupId)));
        });

        s.on("goodsitem", "get-items-by-group-category", (user, p) -> {
            StubServer.need(user);
            String groupId = p.optString("groupId");
            String categoryId = p.optString("categoryId");
            return views(db, db.where("items", i -> i.optString("groupId").equals(groupId)
                    && (i.optString("categoryId").equals(categoryId)
                    || parentOf(db, i.optString("categoryId")).equals(categoryId))));
        });
    }

    /** Copies the item fields the app sends into item; status is 1 (on) or 0 (off). */
    static JSONObject fill(JSONObject item, JSONObject p) throws Exception {
        for (String field : ITEM_FIELDS) {
            if (p.has(field)) {
                item.put(field, p.optString(field));
            }
        }
        for (String field : new String[] {"oneImageId", "twoImageId", "threeImageId"}) {
            if (item.optString(field, "").isEmpty()) {
                item.put(field, "0");
            }
        }
        if (p.has("status")) {
            item.put("status", p.optInt("status", 1));
        }
        return item;
    }

    /** The store's item named by itemId, or an error. */
    static JSONObject find(Db db, JSONObject p) {
        JSONObject item = db.first("items", "itemId", p.optString("itemId"));
        if (item == null) {
            throw new StubServer.RpcError("me.kingnew.portlet.bussines.NoSuchGoodsItemException: No GoodsItem exists with the primary key " + p.optString("itemId"));
        }
        return item;
    }

    /** A store holds one item per name and spec (packing quantity and units). */
    static void refuseDuplicate(Db db, JSONObject item, String ownId) {
        for (JSONObject other : db.where("items", i -> i.optString("groupId").equals(item.optString("groupId")))) {
            if (other.optString("itemId").equals(ownId)) {
                continue;
            }
            boolean same = true;
            for (String field : new String[] {"name", "packingQuantity", "accessoryUnit", "primaryUnit"}) {
                same &= other.optString(field).equals(item.optString(field));
            }
            if (same) {
                throw new StubServer.RpcError(DUPLICATE_ITEM);
            }
        }
    }

    static String parentOf(Db db, String categoryId) {
        JSONObject category = db.first("categories", "categoryId", categoryId);
        return category == null ? "" : category.optString("parentId");
    }

    static JSONArray views(Db db, List<JSONObject> items) throws Exception {
        JSONArray array = new JSONArray();
        for (JSONObject item : items) {
            array.put(view(db, item));
        }
        return array;
    }

    /** The item as the app reads it: its photos' paths, its stock, and whether stock has moved for it. */
    static JSONObject view(Db db, JSONObject item) throws Exception {
        JSONObject view = new JSONObject(item.toString());
        for (String slot : new String[] {"one", "two", "three"}) {
            JSONObject image = db.first("images", "imageId", item.optString(slot + "ImageId"));
            view.put(slot + "ImageUrl", image == null ? "" : image.getString("url"));
        }
        view.put("repertoryQuantity", Stock.quantity(db, item.get("itemId")).toPlainString());
        view.put("beginningOfPeriod", String.valueOf(
                !db.where("stockmoves", m -> m.optString("itemId").equals(item.optString("itemId"))).isEmpty()));
        return view;
    }
}
