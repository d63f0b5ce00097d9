/*
 * Shows the messages of one order and sends new ones to it. onCreateView reads the TYPE and
 * ORDER_ID arguments into fields and wires the send button, and onViewCreated starts the first
 * fetch; both requests carry orderId and type. A send that the server accepts clears the input and
 * fetches the whole list again, and each fetch replaces the adapter instead of appending to it. A
 * 403 reply from either request calls sessionExpired from BaseFragment.
 */
package alvotor.com.joboyuae.fragment.chat;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import alvotor.com.joboyuae.R;
import alvotor.com.joboyuae.adapter.ChatListRecyclerviewAdapter;
import alvotor.com.joboyuae.manager.ObjectFactory;
import alvotor.com.joboyuae.model.chat.ChatList;
import alvotor.com.joboyuae.model.chat.Datum;
import alvotor.com.joboyuae.utils.BaseFragment;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Messages of one order. Arguments: TYPE ("0" service order, "1" store order) and ORDER_ID.
 */
public class ChatFragment extends BaseFragment {

    private View rootView;
    private RecyclerView rvChat;
    private EditText etMessage;
    private Button btnSend;
    /**
     * Both default to "" so the requests still carry a value when the fragment has no arguments;
     * they are set once in onCreateView and read by every fetch and send.
     */
    private String type = "";
    private String orderId = "";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_chat, container, false);
        if (getArguments() != null) {
            type = getArguments().getString("TYPE", "");
            orderId = getArguments().getString("ORDER_ID", "");
        }
        // The host is cast to AppCompatActivity, and the title is set only when it has a support
        // action bar.
        if (((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.chat_title);
        }
        rvChat = rootView.findViewById(R.id.rvChat);
        etMessage = rootView.findViewById(R.id.etChatMessage);
        btnSend = rootView.findViewById(R.id.btnChatSend);
        // The list is vertical and not reversed, so the newest message is at the bottom and
        // setMessages scrolls down to it.
        rvChat.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                apiCallToSendMessage();
            }
        });
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fetch starts here, after onCreateView has found rvChat, because the reply callback
        // writes into that view.
        apiCallToGetMessages();
    }

    private void apiCallToGetMessages() {
        ObjectFactory.getInstance().getRestClient(getContext()).getApiService().getChatLsit("Basic BASIC_AUTH_PLACEHOLDER",
                ObjectFactory.getInstance().getAppPreference(getContext()).getAuthKey(), orderId, type).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The reply can arrive after the fragment has left its activity; the callback then
                // stops before touching any view.
                if (getActivity() == null) {
                    return;
                }
                if (response.body() != null) {
                    // The list starts empty, so a read error, a parse error or a non-success
                    // status still reaches setMessages and clears the screen.
                    List<Datum> messages = new ArrayList<>();
                    try {
                        String responseStr = new String(response.body().bytes());
                        // matches uses a regex over the whole string, so the status must be
                        // exactly "success"; a reply without "status" throws JSONException, which
                        // is caught below.
                        if (new JSONObject(responseStr).getString("status").matches("success")) {
                            ChatList chatList = new Gson().fromJson(responseStr, ChatList.class);
                            if (chatList.getData() != null) {
                                messages = chatList.getData();
                            }
                        }
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }
                    setMessages(messages);
                }
                // This is checked apart from the body, so a 403 calls sessionExpired whether or
                // not a body was read.
                if (response.code() == 403) {
                    sessionExpired();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), R.string.screens_no_internet, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void setMessages(List<Datum> messages) {
        // A new adapter is built on every fetch, so the shown list is always exactly the last
        // reply.
        ChatListRecyclerviewAdapter adapter = new ChatListRecyclerviewAdapter(getActivity(), messages);
        // A message does nothing when tapped, but the adapter calls its listener on every tap.
        adapter.setOnClickListener(new ChatListRecyclerviewAdapter.ProductClickListner() {
            @Override
            public void onClicked(int index, View view) {
            }
        });
        rvChat.setAdapter(adapter);
        // Scrolls to the newest message, e.g. 5 messages go to position 4; the guard avoids
        // position -1 on an empty list.
        if (messages.size() > 0) {
            rvChat.scrollToPosition(messages.size() - 1);
        }
    }

    private void apiCallToSendMessage() {
        // The text is trimmed, so input of only spaces counts as empty and is not sent.
        String message = etMessage.getText().toString().trim();
        if (TextUtils.isEmpty(message)) {
            etMessage.setError(getString(R.string.chat_empty_message));
            return;
        }
        // Disabling the button stops a second tap from sending the same text while the request is
        // pending; both callbacks enable it again.
        btnSend.setEnabled(false);
        ObjectFactory.getInstance().getRestClient(getContext()).getApiService().addChat("Basic BASIC_AUTH_PLACEHOLDER",
                ObjectFactory.getInstance().getAppPreference(getContext()).getAuthKey(), orderId, type, "0",
                ObjectFactory.getInstance().getAppPreference(getContext()).getUserDetails().getId(), message).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (getActivity() == null) {
                    return;
                }
                // The button is enabled before the outcome is checked, so every reply path leaves
                // it usable.
                btnSend.setEnabled(true);
                boolean sent = false;
                if (response.body() != null) {
                    try {
                        // sent stays false when there is no body, when reading or parsing fails,
                        // or when the status is not "success".
                        sent = new JSONObject(new String(response.body().bytes())).getString("status").matches("success");
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }
                }
                // A 403 wins over the other outcomes, so an expired session shows no failure
                // toast.
                if (response.code() == 403) {
                    sessionExpired();
                } else if (sent) {
                    // The input is cleared only after a successful send, so failed text stays in
                    // place for another try.
                    etMessage.setText("");
                    // The full list is fetched again so the new message appears as the server
                    // stored it.
                    apiCallToGetMessages();
                } else {
                    Toast.makeText(getActivity(), R.string.chat_send_failed, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (getActivity() != null) {
                    btnSend.setEnabled(true);
                    Toast.makeText(getActivity(), R.string.screens_no_internet, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
