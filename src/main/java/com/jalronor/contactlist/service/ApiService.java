/*
 * Retrofit interface; each method returns a Call that does nothing until it is executed or
 * enqueued. sendVoiceRecord posts its request as the body to the relative path voice. The two GETs
 * take their URL at call time through @Url. get3GP returns the raw response body, to be read as
 * bytes.
 */
package com.jalronor.contactlist.service;

import com.jalronor.contactlist.dto.GetContactResponseDto;
import com.jalronor.contactlist.dto.VoiceMessageRequestDto;
import com.jalronor.contactlist.dto.VoiceMessageResponseDto;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * The app's server. Every call carries the user's token in the Authorization header.
 */
public interface ApiService {
    @POST("voice")
    Call<VoiceMessageResponseDto> sendVoiceRecord(@Header("Authorization") String token, @Body VoiceMessageRequestDto voiceMessageRequestDto);

    @GET
    Call<ResponseBody> get3GP(@Header("Authorization") String token, @Url String url);

    @GET
    Call<GetContactResponseDto> getContact(@Header("Authorization") String token, @Url String url);
}
