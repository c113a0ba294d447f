/*
 * Shows a chat-style list of notes stored in NoteDB and, when enabled, lets the user send a text
 * message. A message is first saved locally through NoteDB and then sent as a GET request. On a
 * successful reply the adapter reloads the whole list from the database and scrolls to the end.
 * The adapter chooses one of two row layouts for each note by its iscome value, showing incoming
 * text alone and outgoing text with the logged-in user's avatar.
 */
package com.dralevel;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.db.AvatarDB;
import com.db.AvatarInfo;
import com.db.NoteBean;
import com.db.NoteDB;
import com.glide.GlideProxy;
import com.dralevel.newutils.GoToTheMain;
import com.util.AbConstant;
import com.util.AbSharedUtil;
import com.widget.NoDoubleClickListener;

import java.net.URLEncoder;
import java.util.List;

public class NoticeActivity extends AbActivity {

    ListView pullRefreshNote;
    TextView commonTitleBackId;
    EditText et_content;
    View ll_et;
    TextView titleTv;
    MyNoteAdapter myNoteAdapter;
    TextView btn_sent;

    Context context;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        context=this;
        initView();
        initData();
    }

    private void initData() {
        myNoteAdapter = new MyNoteAdapter(getNoteData());
        titleTv.setText("系统通知");
        pullRefreshNote.setAdapter(myNoteAdapter);
        // Scrolls to the last item so the newest note is visible when the screen opens.
        pullRefreshNote.setSelection(pullRefreshNote.getCount() - 1);
        // Runs after initView, so this setting replaces the visibility chosen there from
        // isVideoOpen.
        if (GoToTheMain.isMessage){
            ll_et.setVisibility(View.VISIBLE);
        }else {
            ll_et.setVisibility(View.GONE);
        }
    }

    private void initView() {
        ll_et = findViewById(R.id.ll_et);
        if (GoToTheMain.isVideoOpen()){
            ll_et.setVisibility(View.GONE);
        }
        et_content = findViewById(R.id.et_content);
        titleTv = findViewById(R.id.title_tv);
        btn_sent = findViewById(R.id.btn_sent);
        btn_sent.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Only non-empty text is sent; text made only of spaces passes this check.
                if (!et_content.getText().toString().equals("")){
                    sendMessage(et_content.getText().toString());
                }else {
                    Toast.makeText(context,"请输入咨询问题。",Toast.LENGTH_SHORT).show();
                }
            }
        });
        commonTitleBackId = findViewById(R.id.common_title_back_id);
        pullRefreshNote = findViewById(R.id.pull_refresh_note);
        commonTitleBackId.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_back), null, null, null);
        commonTitleBackId.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
    }

    public void sendMessage(String content){
        NoteDB noteDB = new NoteDB(this);
        // The note is saved with false before the request goes out, so it stays in the database
        // even when sending fails.
        noteDB.saveNote(content, System.currentTimeMillis(), false);
        noteDB.close();
        String encodedContent ;
        try {
            // Content is URL-encoded as UTF-8 for the query string; if encoding throws, the raw
            // text is used.
            encodedContent = URLEncoder.encode(content, "UTF-8");
        } catch (Exception e) {
            encodedContent = content;
        }
        StringRequest sr = new StringRequest("http://api.example/od-api/mobile/chat/msg/newsend?id=" + AbConstant.userid + "&toId=0&content=" + encodedContent+"&type=2", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Only a successful reply clears the input and reloads the list; on error the
                // typed text stays for another try.
                myNoteAdapter.NoteChange();
                et_content.setText("");
                pullRefreshNote.setSelection(pullRefreshNote.getCount() - 1);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context, "发送失败", Toast.LENGTH_SHORT).show();
            }
        }, null);
        MyApplication.getInstance().addToRequestQueue(sr);
    }

    private List<NoteBean> getNoteData() {
        NoteDB noteDB = new NoteDB(this);
        List<NoteBean> noteBeanList = noteDB.getNoteList();
        noteDB.close();
        return noteBeanList;
    }
    class MyNoteAdapter extends BaseAdapter {

        List<NoteBean> list;

        public MyNoteAdapter(List<NoteBean> list) {
            this.list = list;
        }

        /**
         * Replaces the list with a fresh database read instead of appending, so the rows show
         * whatever NoteDB holds.
         */
        public void NoteChange() {
            list = getNoteData();
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {

            // A new row is inflated for every position, with no convertView reuse; iscome "1"
            // selects the incoming layout with tv_1, and any other value selects the sent layout
            // with avatar and text.
            final MyNoteAdapter.ViewHolder holder = new MyNoteAdapter.ViewHolder();
            View view;
            if (list.get(position).getIscome().equals("1")) {
                view = creatView(true);
            } else {
                view = creatView(false);
            }

            if (list.get(position).getIscome().equals("1")) {
                holder.replay = view.findViewById(R.id.tv_1);
            } else {
                holder.head_view = view.findViewById(R.id.iv_head);
                holder.send_msg = view.findViewById(R.id.tv_content);
            }
            assert view != null;
            view.setTag(holder);

            if (list.get(position).getIscome().equals("1")) {
                holder.replay.setText(list.get(position).getNote());
            } else {
                holder.send_msg.setText(list.get(position).getNote());
                // Each outgoing row reads the avatar for the stored login_account from AvatarDB
                // and loads it, using the default head image as both placeholder and error image.
                AvatarDB avatarDB = new AvatarDB(context);
                AvatarInfo avatarInfo = avatarDB.getAvatar(AbSharedUtil.getString(context, "login_account"));
                avatarDB.close();
                GlideProxy.getInstance().loadRectangleImage(context, avatarInfo.img, R.drawable.chat_head_img_default, R.drawable.chat_head_img_default, holder.head_view);
            }
            return view;
        }

        class ViewHolder {
            ImageView head_view;
            TextView replay;
            TextView send_msg;
        }
    }

    /**
     * Returns the incoming layout for true and the sent-text layout for false.
     */
    @Nullable
    private View creatView(boolean isCome) {
        if (isCome) {
            return View.inflate(context, R.layout.item_layout_string, null);
        } else {
            return View.inflate(context, R.layout.row_sent_text, null);
        }
    }
}
