package jun.jc.question.Project_Answer_Fragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class AnalysisJSON {

    /**
     * 解析json数据
     * @param str json字符串
     * @return  装有实体的集合
     */
    public static List<QuesContent> getProvinceCities(String str){
        // Never returns null. If the text contains "http", the pieces split on src=" are added
        // first; text that parses as a JSON array then replaces them with its own items. A parse
        // failure returns whatever was collected.
        List<QuesContent> list = new ArrayList<QuesContent>();
        QuesContent q;
        boolean isImg ;
        //判断是否是图片
        if (str.indexOf("http") != -1 ){
            isImg = true;
            String s = "src=\"";
             String[] s2=str.split(s);

            for (int i = 0; i < s2.length; i++) {

                //调用构造函数  封装
                q = new QuesContent(s2[i],isImg);
                //添加到参数集合
                list.add(q);
            }
            //截取图片名字
            if (s2.length > 1) {
                int j = s2[1].indexOf(".png");
                s2[1].substring(0,j);
            }


        }


        try {
            JSONArray arr = new JSONArray(str);
            list.clear();
            int len = arr.length();
            for(int i=0;i<len;i++){
                // Each element needs a QuesContent key. A missing one ends the loop but keeps
                // earlier items. Only ".png" marks an image.
                String obj = arr.getJSONObject(i).getString("QuesContent");
                if (obj.indexOf(".png") != -1){
                      isImg= true;

                }else {
                    isImg = false;
                }
                q=new QuesContent(obj,isImg);
                list.add(q);

            }
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }

        return list;
    }


}
