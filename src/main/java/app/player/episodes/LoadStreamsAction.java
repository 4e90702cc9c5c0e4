/*
 * Coroutine body that runs DetailScreens.selectStream once with the captured stream list and the
 * shared stream index, quality and variant states. create makes a fresh instance bound to the new
 * continuation with the same captured values. invoke chains create with invokeSuspend.
 * invokeSuspend does the work synchronously and returns Unit without ever suspending.
 */
package app.player.episodes;

import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import ui.detail.DetailScreens;

import java.util.List;

public final class LoadStreamsAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final List streams;
    public final MutableIntState streamIndex;
    public final MutableState selectedQuality;
    public final MutableState selectedVariant;

    public LoadStreamsAction(List streams, MutableIntState streamIndex, MutableState selectedQuality, MutableState selectedVariant, Continuation continuation) {
        super(2, continuation);
        this.streams = streams;
        this.streamIndex = streamIndex;
        this.selectedQuality = selectedQuality;
        this.selectedVariant = selectedVariant;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new LoadStreamsAction(this.streams, this.streamIndex, this.selectedQuality, this.selectedVariant, continuation);
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        // The first argument is cast to CoroutineScope, so a value of any other type fails the
        // cast before any work starts.
        return ((LoadStreamsAction) create((CoroutineScope) value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        // A failed resume value is rethrown here, before selectStream touches any state.
        ResultKt.throwOnFailure(value);
        DetailScreens.selectStream(this.streamIndex, this.selectedQuality, this.selectedVariant, this.streams);
        return Unit.INSTANCE;
    }
}
