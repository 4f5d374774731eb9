/*
 * Reads and writes collection records in the helper's table through SQL statements with bound
 * arguments. getInstance must be called before any other method, because it stores the helper on
 * the single shared manager. Records are matched by filePath alone, and the table has no
 * uniqueness rule. As a result, adding the same path twice stores two rows, and a delete removes
 * every row with that path. Each statement runs on its own, outside any transaction.
 */
package collect;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class CollectRecManager {
    private CollectDbHelper dbOpenHelper;

    private static CollectRecManager instance = new CollectRecManager();

    private CollectRecManager(){}

    /**
     * Each call writes the helper into the shared manager. Because CollectDbHelper is itself a
     * singleton, every call after the first stores the same object again.
     */
    public static CollectRecManager getInstance(Context context) {
        instance.dbOpenHelper = CollectDbHelper.getInstance(context.getApplicationContext());
        return instance;
    }

    // 添加收藏记录
    public void addRec(CollectRec collectRecPo){
        SQLiteDatabase sqLiteDatabase=dbOpenHelper.getReadableDatabase();
        String sql = "INSERT INTO tab_collect_recs(collectTime, filePath, fileName) values(?,?, ?)";
        Object[] args={collectRecPo.getCollectTime(), collectRecPo.getFilePath(), collectRecPo.getFileName()};
        sqLiteDatabase.execSQL(sql,args);
    }
    // 清空所有收藏记录
    public void clearAllRec(){
        SQLiteDatabase sqLiteDatabase=dbOpenHelper.getWritableDatabase();
        String sql = "DELETE FROM tab_collect_recs";
        sqLiteDatabase.execSQL(sql);
    }

    public void deletePicList(List<String> filePathList){
        // A null or empty list returns at once, before the database is opened.
        if(filePathList==null||filePathList.isEmpty()){
            return;
        }
        SQLiteDatabase sqLiteDatabase=dbOpenHelper.getWritableDatabase();

        for(String filePath:filePathList){
            // Null or empty paths are skipped. For example, the list ["", "/a.jpg"] runs one
            // DELETE.
            if(!TextUtils.isEmpty(filePath)){
                String sql = "DELETE FROM tab_collect_recs WHERE filePath=?";
                Object[] args={filePath};
                sqLiteDatabase.execSQL(sql,args);
            }
        }

    }

    // 删除收藏记录
    public void deleteRec(String filePath){
        SQLiteDatabase sqLiteDatabase=dbOpenHelper.getWritableDatabase();
        String sql = "DELETE FROM tab_collect_recs WHERE filePath=?";
        Object[] args={filePath};
        sqLiteDatabase.execSQL(sql,args);
    }
    // 返回所有收藏记录
    public List<CollectRec> findAllRec(){
        SQLiteDatabase sqLiteDatabase = dbOpenHelper.getWritableDatabase();
        List<CollectRec> result = new ArrayList();
        String sql = "SELECT collectTime,filePath,fileName FROM tab_collect_recs";
        Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
        // Column indexes are looked up once, before the loop. The query has no ORDER BY, so rows
        // come back in whatever order SQLite returns them.
        int indexCollectTime=cursor.getColumnIndex("collectTime");
        int indexFilePath=cursor.getColumnIndex("filePath");
        int indexFileName=cursor.getColumnIndex("fileName");
        // An empty table gives an empty list, not null.
        while (cursor.moveToNext()){
            String collectTime=cursor.getString(indexCollectTime);
            String filePath=cursor.getString(indexFilePath);
            String fileName=cursor.getString(indexFileName);
            CollectRec collectRec=new CollectRec(collectTime,filePath,fileName);
            result.add(collectRec);
        }
        cursor.close();
        return result;
    }
    // 返回filePath相关收藏记录，没有时返回null
    public CollectRec findCollectRec(String filePath){
        SQLiteDatabase sqLiteDatabase = dbOpenHelper.getWritableDatabase();
        CollectRec collectRec = null; int indexCollectTime, indexFileName;
        String sql="SELECT collectTime,fileName FROM tab_collect_recs WHERE filePath=?";
        Cursor cursor=sqLiteDatabase.rawQuery(sql,new String[]{filePath});
        if(cursor==null){return null;}
        indexCollectTime=cursor.getColumnIndex("collectTime");
        indexFileName=cursor.getColumnIndex("fileName");
        // When several rows share the path, each row overwrites the previous one, so the last row
        // read wins. When no row matches, the method returns null. The returned record uses the
        // caller's filePath rather than a value read from the table.
        while (cursor.moveToNext()){
            String collectTime=cursor.getString(indexCollectTime);
            String fileName=cursor.getString(indexFileName);
            collectRec=new CollectRec(collectTime,filePath,fileName);
        }
        cursor.close();
        return collectRec;
    }

    public void addRec(List<CollectRec> collectRecPoList){
        if(collectRecPoList==null||collectRecPoList.isEmpty()){
            return;
        }

        // Items are inserted in list order on one connection. If an insert throws, the loop stops,
        // and the rows already inserted stay stored.
        SQLiteDatabase sqLiteDatabase=dbOpenHelper.getReadableDatabase();
        for (CollectRec collectRecPo:collectRecPoList) {
            String sql = "INSERT INTO tab_collect_recs(collectTime, filePath, fileName) values(?,?, ?)";
            Object[] args={collectRecPo.getCollectTime(), collectRecPo.getFilePath(), collectRecPo.getFileName()};
            sqLiteDatabase.execSQL(sql,args);
        }

    }

}
