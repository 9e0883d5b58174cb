/*
 * Maps a list of article entries into either News beans or Event beans. The same Data list feeds
 * both builders, each taking a different subset of fields. Both return an empty list when data is
 * null. On an exception inside the loop, they return whatever was built before it.
 */
package com.selbetix.piaou.net.result;

import com.selbetix.piaou.bean.Event;
import com.selbetix.piaou.bean.News;

import java.util.ArrayList;
import java.util.List;

public class NewsListResult extends Result{

    public List<Data> data;

    public static class Data {

        public int                          id;
        public int                          type;
        public int                          favNum;
        public int                          viewNum;
        public String                       createTime;
        public String                       title;
        public String                       origin;
        public String                       fitContent;
        public String                       fitPic;
        public String                       headPic;
        public String                       content;
        public String                       url;
    }

    public List<News> buildNewsList() {

        if (data == null) {
            return new ArrayList<>();
        }
        List<News> newsList = new ArrayList<>();
        try {
            // Elements are not null-checked. A null entry raises an exception that the catch below
            // turns into an early return of the items built so far.
            for (Data data1 : data) {
                News news = new News();
                news.setId(data1.id);
                news.setTitle(data1.title);
                news.setType(data1.type);
                // headPic becomes the big image and fitPic the small one. favNum and viewNum
                // become like and see counts, and createTime is not copied.
                news.setBigImage(data1.headPic);
                news.setSmallImage(data1.fitPic);
                news.setDesc(data1.fitContent);
                news.setContent(data1.content);
                news.setOrigin(data1.origin);
                news.setLike(data1.favNum);
                news.setSee(data1.viewNum);
                news.setUrl(data1.url);
                newsList.add(news);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newsList;
    }

    public List<Event> buildEventList() {

        if (data == null) {
            return new ArrayList<>();
        }
        List<Event> eventList = new ArrayList<>();
        try {
            // As with the news builder, a null entry ends the loop through the catch, keeping the
            // events built so far.
            for (Data data1 : data) {
                Event event = new Event();
                // Every event built here is flagged as historical. fitContent fills both the desc
                // and the H5 desc, and url becomes the history reback URL; title and fitPic are
                // the only other fields used.
                event.setHistoryEvent(true);
                event.setTitle(data1.title);
                event.setCoverImg(data1.fitPic);
                event.setDesc(data1.fitContent);
                event.setH5Desc(data1.fitContent);
                event.setHistoryRebackUrl(data1.url);
                eventList.add(event);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return eventList;
    }
}
