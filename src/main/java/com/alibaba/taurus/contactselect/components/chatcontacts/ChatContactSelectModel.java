/*
 * Loads the user's recent IM conversations and pages them into ContactSelectModel entries with
 * staff details attached. loadRecentContacts fetches the conversation list once, keeps full and
 * type-filtered copies in fields, and delivers the first 20 entries. loadMoreContacts then slices
 * further pages of 20 from the copy matching the select type, so it only works after a successful
 * first load. Both paths look up staff records for single-chat conversations, attach them by
 * account id, append the page to the shared pageResult and report it through the callback. Each
 * subscription goes into one CompositeDisposable that dispose tears down.
 */
package com.alibaba.taurus.contactselect.components.chatcontacts;

import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.taurus.contactselect.models.ContactSelectModel;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiCallback;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.CompositeDisposable;
import unnamed.ContactRepository;
import unnamed.ContactSelectState;
import unnamed.ErrorResult;
import unnamed.LogUtil;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import unnamed.OrganizationStaffApi;
import unnamed.ServiceLocator;

public class ChatContactSelectModel {
    /**
     * Counts the pages already handed out. It starts at 1 because the first page comes from
     * loadRecentContacts, and only loadMoreContacts advances it.
     */
    private int pageIndex = 1;
    private static final int numberPerPage = 20;

    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * One state object is reused for every result: contacts accumulates across loads, and
     * selectable says whether another page may follow.
     */
    private ContactSelectState pageResult = new ContactSelectState();
    /**
     * Set by each successful loadRecentContacts whatever the type, and null before that, which
     * loadMoreContacts checks for.
     */
    private List<Conversation> allConversations;
    /**
     * singleChatConversations and groupConversations are rebuilt only when loadRecentContacts runs
     * with that type; otherwise they keep their previous value or stay null.
     */
    private List<Conversation> singleChatConversations;
    private List<Conversation> groupConversations;

    public ChatContactSelectModel() {
        pageResult.contacts = new ArrayList<>();
    }

    /**
     * Wraps the callback-based conversation query in an Observable, turns the first page into
     * models, attaches staff to single chats, then appends the page to pageResult and reports it.
     */
    public void loadRecentContacts(@ChatSelectType final int chatSelectType, ApiCallback<ContactSelectState> callback) {
        Disposable disposable = Observable.create((ObservableOnSubscribe<List<Conversation>>) emitter -> {
            IMEngine.getIMService(ConversationService.class).listConversations(
                    new Callback<List<Conversation>>() {
                        @Override
                        public void onProgress(List<Conversation> object, int progress) {

                        }

                        @Override
                        public void onSuccess(List<Conversation> data) {
                            // The first page of the list matching chatSelectType is emitted. The
                            // type-filtered copies below are also read by loadMoreContacts.
                            allConversations = new ArrayList<>(data);
                            // Only CHAT conversations go into the single-chat list and only GROUP
                            // ones into the group list; for ALL or any other value no filtered
                            // copy is made.
                            if (chatSelectType == ChatSelectType.SINGLE) {
                                singleChatConversations = new ArrayList<>();
                                for (Conversation conversation : data) {
                                    if (conversation.type() == Conversation.ConversationType.CHAT) {
                                        singleChatConversations.add(conversation);
                                    }
                                }
                            } else if (chatSelectType == ChatSelectType.GROUP) {
                                groupConversations = new ArrayList<>();
                                for (Conversation conversation: data) {
                                    if (conversation.type() == Conversation.ConversationType.GROUP) {
                                        groupConversations.add(conversation);
                                    }
                                }
                            }

                            // Picks the list matching the type and emits at most its first 20
                            // items as a new list: 45 conversations give items 0 to 19, 7 give all
                            // 7, and none gives an empty page.
                            List<Conversation> typed = chatSelectType == ChatSelectType.SINGLE ? singleChatConversations
                                    : chatSelectType == ChatSelectType.GROUP ? groupConversations : allConversations;
                            emitter.onNext(new ArrayList<>(typed.subList(0, Math.min(numberPerPage, typed.size()))));
                            emitter.onComplete();
                        }

                        @Override
                        public void onException(String code, String reason) {
                            LogUtil.logError("ContactSelect", "ChatContactSelectModel", "onException: " + code + ", " + reason);
                            // The error is forwarded only while a subscriber is still attached,
                            // and tryOnError does nothing harmful if the stream has already ended.
                            if (!emitter.isDisposed()) {
                                emitter.tryOnError(new Throwable(code + ", " + reason));
                            }
                        }
                    },
                    1000,
                    chatSelectType
            );
        }).map(conversations -> {
            // 将会话列表转换为ContactSelectModel列表
            List<ContactSelectModel> dataList = new ArrayList<>(numberPerPage);
            // Each conversation becomes one model, in the order received.
            for (int i = 0; i < conversations.size(); i++) {
                ContactSelectModel contactSelectModel = new ContactSelectModel(conversations.get(i));
                dataList.add(contactSelectModel);
            }
            return dataList;
        }).flatMap(contactSelectList -> {
            // 转换数据,绑定staff对象
            List<Long> idList = new ArrayList<>();
            // Only single-chat conversations yield a user id, derived from the conversation id, so
            // group entries never get a staff.
            for (ContactSelectModel contactSelectModel : contactSelectList) {
                if (contactSelectModel.getConversation().type() == Conversation.ConversationType.CHAT) {
                    idList.add(IMInterface.getInterfaceImpl().getUidFromSingleChatConversation(contactSelectModel.getConversation().conversationId()));
                }
            }
            // 在idList不为空的情况下获取staff信息
            if (idList.size() > 0) {
                Observable<List<Staff>> staffsObservable = ContactRepository.fetchStaffsByLongIds(idList);
                return staffsObservable.map(staffs -> {
                    for (ContactSelectModel contactSelectModel : contactSelectList) {
                        if (contactSelectModel.getConversation().type() == Conversation.ConversationType.CHAT) {
                            for (Staff staff : staffs) {
                                // Every fetched staff is compared against the conversation's user
                                // id; if several match, the last one set stays.
                                if (staff.getAccountId() == IMInterface.getInterfaceImpl().getUidFromSingleChatConversation(contactSelectModel.getConversation().conversationId())) {
                                    contactSelectModel.setStaff(staff);
                                }
                            }
                        }
                    }
                    return contactSelectList;
                });
            } else {
                return Observable.create((ObservableOnSubscribe<List<ContactSelectModel>>) emitter -> {
                    emitter.onNext(contactSelectList);
                    emitter.onComplete();
                });
            }
        }).subscribe(contactSelectModels -> {
            // The page is appended, not replaced, so pageResult.contacts holds every page loaded
            // so far.
            pageResult.contacts.addAll(contactSelectModels);
            // 数据小于20时，暂不会有下一页
            pageResult.selectable = contactSelectModels.size() >= numberPerPage;
            callback.onSuccess(pageResult);
        }, throwable -> {
            LogUtil.logException("ContactSelect", "ChatContactSelectModel", "getRecentChatContactList#onError: ", throwable);
            // An error from either the conversation query or the staff fetch reaches the callback
            // as an ErrorResult with code "0" and the throwable's message.
            callback.onFailure(new ErrorResult("0", throwable.getMessage()));
        });
        // Kept so that dispose can cancel a load still in flight.
        disposables.add(disposable);
    }

    /**
     * Serves the next 20 conversations from the list cached for the same type, without querying
     * conversations again; only the staff lookup runs asynchronously.
     */
    public void loadMoreContacts(@ChatSelectType final int chatSelectType, ApiCallback<ContactSelectState> callback) {
        List<Conversation> conversations;
        if (chatSelectType == ChatSelectType.SINGLE) {
            conversations = singleChatConversations;
        } else if (chatSelectType == ChatSelectType.GROUP) {
            conversations = groupConversations;
        } else {
            conversations = allConversations;
        }

        // Null means loadRecentContacts has not yet succeeded for this type, so the caller is told
        // to run it first.
        if (conversations == null) {
            callback.onFailure(new ErrorResult("0", "call getRecentChatContactList first!"));
        } else {
            // 获取当前页的子列表
            List<Conversation> sub = ((conversations.size() - pageIndex * numberPerPage) < numberPerPage) ?
                    conversations.subList(Math.min(pageIndex * numberPerPage, conversations.size()),
                            conversations.size()) :
                    conversations.subList(pageIndex *
                                    numberPerPage,
                            (pageIndex + 1) * numberPerPage
                    );
            // 每获取一次, 索引加1
            pageIndex++;
            // The slice above starts at pageIndex*20 and takes up to 20 items, clamped to the list
            // end. With 45 conversations the first call takes 20 to 39, the second 40 to 44, and
            // every later call an empty slice.
            List<Long> idList = new ArrayList<>();
            List<ContactSelectModel> contactSelectList = new ArrayList<>(numberPerPage);
            for (int i = 0; i < sub.size(); i++) {
                ContactSelectModel contactSelectModel = new ContactSelectModel(sub.get(i));
                contactSelectList.add(contactSelectModel);
            }
            // User ids for the single-chat entries are gathered synchronously, before the staff
            // request is made.
            for (ContactSelectModel contactSelectModel : contactSelectList) {
                if (contactSelectModel.getConversation().type() == Conversation.ConversationType.CHAT) {
                    idList.add(IMInterface.getInterfaceImpl().getUidFromSingleChatConversation(contactSelectModel.getConversation().conversationId()));
                }
            }

            Disposable disposable = Observable.create((ObservableOnSubscribe<List<Staff>>) emitter -> {
                OrganizationStaffApi contactService = ServiceLocator.getService(OrganizationStaffApi.class);
                if (contactService != null) {
                    contactService.getStaffsByIds(idList, new ApiCallback<List<Staff>>() {
                        @Override
                        public void onSuccess(List<Staff> result) {
                            emitter.onNext(result);
                            emitter.onComplete();
                        }

                        @Override
                        public void onFailure(ErrorResult error) {
                            if (!emitter.isDisposed()) {
                                emitter.tryOnError(new Throwable(error.getErrorCode() + "," + error.getErrorMsg()));
                            }
                        }
                    });
                }
            }).map(staffList -> {
                // Same matching as the first load: each single-chat model gets the staff whose
                // account id equals its user id.
                for (ContactSelectModel contactSelectModel : contactSelectList) {
                    if (contactSelectModel.getConversation().type() == Conversation.ConversationType.CHAT) {
                        for (Staff staff : staffList) {
                            if (staff.getAccountId() == IMInterface.getInterfaceImpl().getUidFromSingleChatConversation(contactSelectModel.getConversation().conversationId())) {
                                contactSelectModel.setStaff(staff);
                            }
                        }
                    }
                }
                return contactSelectList;
            }).subscribe(moreContacts -> {
                // moreContacts is the same list object the map returns, so the enriched models are
                // appended; a page shorter than 20 clears selectable and ends paging.
                pageResult.contacts.addAll(contactSelectList);
                pageResult.selectable = moreContacts.size() >= numberPerPage;
                callback.onSuccess(pageResult);
            }, throwable -> {
                LogUtil.logException("ContactSelect", "ChatContactSelectModel", "loadMoreChatContactList#onError: ", throwable);
                callback.onFailure(new ErrorResult("0", throwable.getMessage()));
            });
            disposables.add(disposable);
        }
    }

    /**
     * Cancels every load still running. RxJava's CompositeDisposable also disposes any
     * subscription added after this at once.
     */
    public void dispose() {
        disposables.dispose();
    }

    /**
     * Constants for the select type: SINGLE keeps single chats, GROUP keeps group chats, and ALL,
     * like any other value, uses the unfiltered list.
     */
    public @interface ChatSelectType {
        int ALL = 3;
        int GROUP = 2;
        int SINGLE = 1;
    }
}
