/*
 * Shows one conversation and sends text messages to a single user. onCreate reads the peer from
 * the Intent, wires the list and send button, then loads stored messages. loadMessages is the one
 * path that refreshes the list from MessageDB: it runs on start, on events and after each send.
 * sendMessage issues a GET through Volley, and on success or failure send records the message with
 * a status and updates the recent-conversation row.
 */
package com.dralevel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.db.DataBean;
import com.db.MessageDB;
import com.db.MessageItem;
import com.db.RecentDB;
import com.db.RecentItem;
import com.dralevel.letter.LetterModel;
import com.glide.GlideProxy;
import com.google.gson.Gson;
import com.util.AbConstant;
import com.util.AbSharedUtil;
import com.util.model.AbBaseBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

//一对一聊天
public class ChatActivity extends AbActivity {
    /**
     * The peer's id, used by every MessageDB query, the recent row and the request target.
     */
    String userId;
    String name;
    String headImg;
    ListView chatList;
    EditText etContent;
    ChatAdapter adapter;
    /**
     * Backing list for ChatAdapter; loadMessages replaces its contents in place, so the adapter
     * keeps the same reference.
     */
    final List<MessageItem> items = new ArrayList<MessageItem>();

    public static void launch(Context context, String userId, String name, String headImg) {
        launch(context, userId, name, headImg, false);
    }

    /**
     * isfromvideo is passed on through setiscomevideopage in onCreate.
     */
    public static void launch(Context context, String userId, String name, String headImg, boolean isfromvideo) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("name", name);
        intent.putExtra("headImg", headImg);
        intent.putExtra("isfromvideo", isfromvideo);
        context.startActivity(intent);
    }

    //nfid：来信列表给的通知id
    public static void launch(Context context, String userId, int nfid, String name, String headImg) {
        // Puts no isfromvideo extra, so onCreate reads the default false.
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("nfid", nfid);
        intent.putExtra("name", name);
        intent.putExtra("headImg", headImg);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        Intent intent = getIntent();
        userId = intent.getStringExtra("userId");
        name = intent.getStringExtra("name");
        headImg = intent.getStringExtra("headImg");
        super.setiscomevideopage(intent.getBooleanExtra("isfromvideo", false));
        ((TextView) findViewById(R.id.title_tv)).setText(name);
        TextView back = findViewById(R.id.common_title_back_id);
        back.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_back), null, null, null);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        chatList = findViewById(R.id.chat_list);
        etContent = findViewById(R.id.et_content);
        // The adapter must be set before loadMessages runs, since that method notifies it and
        // scrolls the list.
        adapter = new ChatAdapter();
        chatList.setAdapter(adapter);
        findViewById(R.id.btn_sent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = etContent.getText().toString().trim();
                // Input is trimmed first, so text made only of spaces counts as empty and nothing
                // is sent.
                if (content.length() == 0) {
                    Toast.makeText(ChatActivity.this, "请输入内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The field is cleared before the request starts, so the input box stays empty
                // even if sending fails; the saved message still holds the text.
                etContent.setText("");
                sendMessage(content);
            }
        });
        new LetterModel().clearNewMsg(userId);
        loadMessages();
        EventBus.getDefault().register(this);
    }

    //会话内容来自MessageDB
    void loadMessages() {
        MessageDB db = new MessageDB(MyApplication.getInstance());
        List<MessageItem> list = db.getMsg(userId);
        db.close();
        items.clear();
        items.addAll(list);
        adapter.notifyDataSetChanged();
        // Scrolls to the last row, the newest message, since getMsg returns oldest first.
        chatList.setSelection(adapter.getCount() - 1);
    }

    //收到新消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageItem(MessageItem item) {
        // Any MessageItem event reloads from the database rather than appending the item, so the
        // list always mirrors MessageDB.
        loadMessages();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecent(DataBean bean) {
        // Events for other senders are ignored.
        if (userId != null && userId.equals(bean.getId())) {
            new LetterModel().clearNewMsg(userId);
            loadMessages();
        }
    }

    public void sendMessage(final String content) {
        String encodedContent = content;
        try {
            // The content goes into the query string, so it is URL-encoded, with a space becoming
            // '+'; if encoding throws, the raw text is used.
            encodedContent = URLEncoder.encode(content, "UTF-8");
        } catch (Exception e) {
        }
        // Captured once here, so the stored message and the recent row carry the send time, not
        // the reply time.
        final long time = System.currentTimeMillis();
        String url = "http://api.chat-host.example/od-api/mobile/chat/msg/newsend?id=" + AbConstant.userid
                + "&toId=" + userId
                + "&content=" + encodedContent
                + "&type=2";
        // The four-argument constructor with null params makes this a GET, with everything carried
        // in the URL.
        StringRequest sr = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        AbBaseBean reply = null;
                        try {
                            reply = new Gson().fromJson(response, AbBaseBean.class);
                        } catch (Exception e) {
                        }
                        // Status is 0 only when the reply parses and isSuc() holds; unparsable
                        // JSON leaves reply null and gives 2.
                        send(content, reply != null && reply.isSuc() ? 0 : 2, time);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or HTTP errors also store the message, with status 2.
                        send(content, 2, time);
                    }
                },
                null);
        MyApplication.getInstance().addToRequestQueue(sr);
    }

    //保存发出的消息并更新最近联系人
    void send(String content, int msgStatus, long time) {
        MessageItem item = new MessageItem(AbConstant.MESSAGE_TYPE_TEXT, AbSharedUtil.getString(this, "nick_name"),
                content, AbSharedUtil.getString(this, "avatar"), msgStatus, time,
                "1", "输入框点击回复按钮");
        MessageDB db = new MessageDB(MyApplication.getInstance());
        db.saveMsg(userId, item);
        db.close();
        RecentDB rDB = new RecentDB(MyApplication.getInstance());
        boolean have = false;
        // Scans the whole list to learn whether this peer already has a row, because
        // RecentDB.update changes nothing when none exists.
        for (RecentItem r : rDB.getRecentList()) {
            have = have || userId.equals(r.getUserId());
        }
        if (have) {
            rDB.update(item.getMsgType(), userId, content, time);
        } else {
            // First message to this peer: a new row with the name and avatar from the Intent and
            // an unread count of 0.
            rDB.saveRecent(new RecentItem(item.getMsgType(), userId, headImg, name, content, "", "", 0, time, 0, "", ""));
        }
        rDB.close();
        // Any nonzero status, which here is always 2, shows the failure toast; the message is
        // saved either way.
        if (msgStatus != 0) {
            Toast.makeText(this, "发送失败", Toast.LENGTH_SHORT).show();
        }
        loadMessages();
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching a finished Activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    class ChatAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MessageItem item = items.get(position);
            // The row layout follows isComMsg: received rows show the peer's headImg from the
            // Intent, and sent rows show the avatar saved with the message.
            View view = View.inflate(ChatActivity.this, item.isComMsg() ? R.layout.row_received_text : R.layout.row_sent_text, null);
            ((TextView) view.findViewById(R.id.tv_content)).setText(item.getMessage());
            GlideProxy.getInstance().loadRectangleImage(ChatActivity.this, item.isComMsg() ? headImg : item.getHeadImg(),
                    R.drawable.chat_head_img_default, R.drawable.chat_head_img_default, (ImageView) view.findViewById(R.id.iv_head));
            return view;
        }
    }
}
